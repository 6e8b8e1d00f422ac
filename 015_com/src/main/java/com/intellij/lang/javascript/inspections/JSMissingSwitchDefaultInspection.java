/*
 * Reports switch statements that have no default clause, and offers a fix that appends one. A
 * switch whose type is unknown or any is reported unless ignoreDynamicTypes is set. One with a
 * known type is reported only when JSSwitchBranchesProcessor finds a value that no case covers, so
 * a switch listing every variant is left alone. Default detection, problem registration and clause
 * creation reuse the static helpers of JSMissingSwitchBranchesInspection.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ui.SingleCheckboxOptionsPanel;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.intentions.JSSwitchBranchesProcessor;
import com.intellij.lang.javascript.psi.JSBreakStatement;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSMissingSwitchDefaultInspection extends JSInspection {
  /**
   * When true, switches over an unknown or any type are not reported; the checkbox in
   * createOptionsPanel is bound to it by name.
   */
  public boolean ignoreDynamicTypes = false;

  @Override
  @Nullable
  public JComponent createOptionsPanel() {
    return new SingleCheckboxOptionsPanel(
      JavaScriptBundle.message("js.unreachable.switch.branches.ignore.with.dynamic"),
      this, "ignoreDynamicTypes");
  }

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSSwitchStatement(JSSwitchStatement switchStatement) {
        // Any default clause ends the check, even if some cases are missing.
        if (JSMissingSwitchBranchesInspection.hasDefault(switchStatement)) return;

        JSType typeForCases = JSSwitchBranchesProcessor.findTypeForCases(switchStatement);
        if (typeForCases == null || typeForCases instanceof JSAnyType) {
          if (ignoreDynamicTypes) return;
        }
        else {
          List<Pair<Integer, String>> missingVariants = JSSwitchBranchesProcessor.getAllCaseVariants(switchStatement);
          // A first of -1 marks a variant with no case; if there is none, the cases are exhaustive
          // and no default is needed.
          if (!missingVariants.stream().anyMatch(v -> v.first == -1)) {
            return;
          }
        }

        String message = JavaScriptBundle.message("js.switch.no.default");
        LocalQuickFix q = new JSCreateDefaultBranchFix();
        JSMissingSwitchBranchesInspection.registerOnSwitchStatement(switchStatement, message, q, holder, myOnTheFly);
      }
    };
  }

  private static class JSCreateDefaultBranchFix implements LocalQuickFix {
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
      return JavaScriptBundle.message("js.switch.no.default.add");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      JSSwitchStatement statement = PsiTreeUtil.getParentOfType(element, JSSwitchStatement.class, false);
      assert statement != null;

      // Built before the tree is touched, as a detached default: break; clause that is inserted at
      // the end.
      JSCaseClause caseClause = JSMissingSwitchBranchesInspection.createCaseClause(null, statement);
      PsiElement anchor;

      // Before appending, the current last clause is made to end in break unless it already ends
      // in break or return, so it cannot fall through into the new default. An empty last clause
      // gets a break too.
      JSCaseClause[] clauses = statement.getCaseClauses();
      if (clauses.length > 0) {
        JSCaseClause clause = clauses[clauses.length - 1];
        JSSourceElement[] statements = clause.getStatementListItems();

        if (statements.length == 0)  {
          clause.addBefore(createBreak(statement), null);
        }
        else {
          JSSourceElement lastStatement = statements[statements.length - 1];
          if (!(lastStatement instanceof JSBreakStatement) && !(lastStatement instanceof JSReturnStatement)) {
            clause.addAfter(createBreak(statement), lastStatement);
          }
        }

        anchor = clauses[clauses.length - 1];
      }
      else {
        // With no clauses, the default goes right after the opening brace.
        anchor = JSMissingSwitchBranchesInspection.findLBrace(statement);
      }
      statement.addAfter(caseClause, anchor);
    }

    /**
     * Parses a break statement in the switch's context, ready to be inserted into a clause.
     */
    private static PsiElement createBreak(JSSwitchStatement statement) {
      return JSPsiElementFactory.createJSStatement("break;", statement);
    }
  }
}
