/*
 * Reports variables declared in one case clause of a switch and used from another clause. Each
 * clause is first scanned for its declarations. Each clause's unqualified references whose names
 * match any declared name are then resolved, and resolved variables declared in a different clause
 * are reported at their declaration name. The ignoreNonBlockScope option, shown as a checkbox,
 * drops var declarations from the scan.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ui.SingleCheckboxOptionsPanel;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSSwitchVariableDeclarationIssueInspection extends JSInspection {
  /**
   * Bound by field name to the options checkbox; when true, var declarations are not collected, so
   * only block-scoped declarations are checked.
   */
  public boolean ignoreNonBlockScope = false;

  @Nullable
  public JComponent createOptionsPanel() {
    return new SingleCheckboxOptionsPanel(JavaScriptBundle.message("js.variable.problems.ignore.desc"),
                                          this, "ignoreNonBlockScope");
  }

  @Override
  @NotNull
  protected PsiElementVisitor createVisitor(@NotNull ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSSwitchStatement(JSSwitchStatement node) {
        // Names declared in any clause; collectUsedVars uses them to filter references so only
        // those with a matching name are resolved.
        Set<String> varNames = new HashSet<>();
        MultiMap<JSCaseClause, JSVariable> declaredVars = MultiMap.createSet();
        for (JSCaseClause clause : node.getCaseClauses()) {
          List<JSVariable> variables = collectDeclaredVars(clause, node);
          for (JSVariable variable : variables) {
            varNames.add(variable.getName());
          }
          declaredVars.put(clause, variables);
        }

        for (JSCaseClause clause : node.getCaseClauses()) {
          Set<JSVariable> usedVars = collectUsedVars(clause, varNames);
          // Removes variables declared in this same clause; what remains resolved from here to a
          // variable with a matching name that this clause did not declare.
          usedVars.removeAll(declaredVars.get(clause));
          if (!usedVars.isEmpty()) {
            for (JSVariable variable : usedVars) {
              PsiElement nameIdentifier = variable.getNameIdentifier();
              assert nameIdentifier != null;
              JSCaseClause clauseWhereDeclared =
                declaredVars.entrySet().stream().filter(e -> e.getValue().contains(variable)).map(e -> e.getKey()).findFirst().orElse(null);
              // A variable that matched only by name and is declared in no clause, such as an
              // outer one, is skipped.
              if (clauseWhereDeclared == null) continue;
              String desc = JavaScriptBundle.message("js.variable.problems.inspection.desc", variable.getName(),
                                                     getDesc(clauseWhereDeclared), getDesc(clause));
              if (variable.hasBlockScope()) {
                desc += ". " + JavaScriptBundle.message("js.variable.problems.inspection.desc.ref.error");
              }
              // Reported at the declaration once for each other clause that uses it, so one
              // variable can get several problems.
              holder.registerProblem(nameIdentifier, desc);
            }
          }
        }
      }

      private String getDesc(@Nullable JSCaseClause declared) {
        // Falls back to ??? when there is no clause, or when a case clause has no expression to
        // show.
        if (declared == null) return "???";
        if (declared.isDefault()) return "default";
        JSExpression expression = declared.getCaseExpression();
        return expression == null ? "???" : "case " + expression.getText();
      }

      private Set<JSVariable> collectUsedVars(JSCaseClause clause, Set<String> varNames) {
        Set<JSVariable> set = new HashSet<>();
        for (JSSourceElement statement : clause.getStatementListItems()) {
          SyntaxTraverser.psiTraverser(statement)
            .filter(JSReferenceExpression.class)
            .filter(e -> e.getQualifier() == null)
            .filter(e -> varNames.contains(e.getReferenceName()))
            .map(e -> e.resolve())
            .filter(JSVariable.class).forEach(set::add);
        }
        return set;
      }

      private List<JSVariable> collectDeclaredVars(JSCaseClause clause, JSSwitchStatement switchStatement) {
        List<JSVariable> allVars = new ArrayList<>();
        for (JSSourceElement statement : clause.getStatementListItems()) {
          // Function bodies are skipped, so declarations inside nested functions are not counted
          // for the clause.
          List<JSVariable> variables = SyntaxTraverser.psiTraverser(statement)
            .forceIgnore(Conditions.instanceOf(JSFunction.class))
            .filter(JSVariable.class)
            .toList();
          for (JSVariable variable : variables) {
            if (!variable.hasBlockScope()) {
              if (!ignoreNonBlockScope) {
                allVars.add(variable);
              }
              continue;
            }
            PsiElement declarationScope = variable.getDeclarationScope();
            // A block-scoped declaration counts only when its scope is the switch itself; one
            // inside an inner block of the clause is left out.
            if (declarationScope == switchStatement) {
              allVars.add(variable);
            }
          }
        }
        return allVars;
      }
    };
  }
}
