/*
 * Reports switch statements whose cases miss some of the values that JSSwitchBranchesProcessor
 * lists for the switched expression, and offers a quick fix that inserts the missing cases. The
 * visitor gets a list of variant pairs. A first of -1 marks a value no case covers, and any other
 * first is the file offset of an existing case. It formats the missing values into the message and
 * hands the whole list to JSCreateSwitchBranchesFix. JSMissingSwitchDefaultInspection also calls
 * the static helpers registerOnSwitchStatement, hasDefault, findLBrace and createCaseClause.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ui.SingleCheckboxOptionsPanel;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.intentions.JSSwitchBranchesProcessor;
import com.intellij.lang.javascript.psi.JSBreakStatement;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntObjectHashMap;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSMissingSwitchBranchesInspection extends JSInspection {
  /**
   * When true, a switch that already has a default clause is reported only at INFORMATION level
   * instead of as a warning; the checkbox in createOptionsPanel is bound to it by name.
   */
  @SuppressWarnings("WeakerAccess")
  public boolean ignoreSwitchStatementsWithDefault = true;

  @Override
  @Nullable
  public JComponent createOptionsPanel() {
    // The property name string must match the field name exactly, because the panel binds to the
    // field by that name.
    return new SingleCheckboxOptionsPanel(JavaScriptBundle.message("js.missing.switch.branches.ignore.with.default"),
                                          this, "ignoreSwitchStatementsWithDefault");
  }

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSSwitchStatement(JSSwitchStatement switchStatement) {
        reportMissingCases(switchStatement, JSSwitchBranchesProcessor.getAllCaseVariants(switchStatement));
      }

      private void reportMissingCases(@NotNull JSSwitchStatement switchStatement, @NotNull List<Pair<Integer, String>> allCases) {
        // Keeps only pairs whose first is -1, meaning values with no case, and turns each into the
        // quoted short label used in the message.
        List<String> missingCases = ContainerUtil.map(ContainerUtil.filter(allCases, p -> p.getFirst() == -1), p -> fixQualifiersAndQuotes(p.getSecond()));
        if (missingCases.isEmpty()) return;

        String missingCasesString = StringUtil.join(missingCases, ", ");
        // The downgrade needs both the option and a default clause; a switch without a default is
        // always a candidate for full severity.
        ProblemHighlightType highlighting = ignoreSwitchStatementsWithDefault && hasDefault(switchStatement) ?
                                            ProblemHighlightType.INFORMATION : ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
        String message = JavaScriptBundle.message("js.missing.switch.branches.inspection.desc", missingCasesString);
        LocalQuickFix fix = new JSCreateSwitchBranchesFix(allCases, missingCasesString);
        // A single INFORMATION problem is registered when either the option applies or the profile
        // runs this inspection at information level; otherwise the split registration of
        // registerOnSwitchStatement is used.
        if (highlighting == ProblemHighlightType.INFORMATION || InspectionProjectProfileManager.isInformationLevel(getShortName(), switchStatement)) {
          holder.registerProblem(switchStatement, message, ProblemHighlightType.INFORMATION, fix);
        }
        else {
          registerOnSwitchStatement(switchStatement, message, fix, holder, myOnTheFly);
        }
      }

      // Drops any qualifier up to the last dot, strips quotes, and wraps the rest in single
      // quotes, so Color.Red gives 'Red' and "a" gives 'a'.
      @NotNull
      private String fixQualifiersAndQuotes(@NotNull String str) {
        int lastDot = str.lastIndexOf('.');
        str = lastDot == -1 ? str : str.substring(lastDot + 1);
        str = StringUtil.unquoteString(str);
        return "'" + str + "'";
      }
    };
  }

  /**
   * Highlights the first child's range, 0 to its length, at the profile's severity. In on-the-fly
   * mode it adds an INFORMATION problem over the rest of the statement, so the fix is offered
   * anywhere inside it. For example, a first child of length 6 in a 40-char statement gives ranges
   * 0-6 and 6-40.
   */
  static void registerOnSwitchStatement(@NotNull JSSwitchStatement switchStatement,
                                        @NotNull @InspectionMessage String message,
                                        LocalQuickFix fix,
                                        @NotNull ProblemsHolder holder,
                                        boolean onTheFly) {
    int length = switchStatement.getFirstChild().getTextLength();
    holder.registerProblem(switchStatement, new TextRange(0, length), message, fix);
    if (onTheFly) {
      holder.registerProblem(switchStatement, message, ProblemHighlightType.INFORMATION, new TextRange(length, switchStatement.getTextLength()),
                             fix);
    }
  }

  /**
   * Searches the statement's subtree for a default clause; the forceIgnore condition keeps default
   * clauses of nested switch statements from counting.
   */
  static boolean hasDefault(@NotNull JSSwitchStatement switchStatement) {
    return SyntaxTraverser.psiTraverser(switchStatement)
      .forceIgnore(c -> c instanceof JSSwitchStatement)
      .filter(JSCaseClause.class)
      .filter(clause -> clause.isDefault())
      .isNotEmpty();
  }

  /**
   * Scans only the direct children of the element for a left-brace token, and returns null when
   * there is none.
   */
  @Nullable
  static PsiElement findLBrace(@NotNull JSElement clause) {
    for (PsiElement node = clause.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNode().getElementType() == JSTokenTypes.LBRACE) {
        return node;
      }
    }
    return null;
  }

  /**
   * Parses a throwaway switch on q in the anchor's context and takes its first clause, so each
   * created clause ends with break. A null constant gives a default clause; 'Red' gives case
   * 'Red': break;.
   */
  static JSCaseClause createCaseClause(@Nullable String caseConst, @NotNull PsiElement anchor) {
    String caseStatement = caseConst == null ? "default" : "case " + caseConst;
    return JSPsiElementFactory.createJSStatement(
      "switch (q) {" + caseStatement + ": break; }", anchor, JSSwitchStatement.class).getCaseClauses()[0];
  }

  private static final class JSCreateSwitchBranchesFix implements LocalQuickFix {
    private final List<Pair<Integer, String>> myCases;
    private final String myMissingCasesString;
    /**
     * Longest missing-cases text shown in the fix name before trimDesc shortens it.
     */
    private static final int MAX_TEXT_LENGTH = 40;

    private JSCreateSwitchBranchesFix(List<Pair<Integer, String>> cases, String missingCasesString) {
      myCases = cases;
      myMissingCasesString = missingCasesString.length() > MAX_TEXT_LENGTH ? trimDesc(missingCasesString) : missingCasesString;
    }

    @NotNull
    private static String trimDesc(String missingCasesString) {
      // Cuts at the last comma at or before index 40, keeping that comma, then appends " ...".
      // Example: a 50-char list with a comma at 33 shows 34 chars plus " ...". With no such comma
      // it cuts at exactly 40.
      int lastFitComma = missingCasesString.lastIndexOf(',', MAX_TEXT_LENGTH);
      return (lastFitComma != -1 ? missingCasesString.substring(0, lastFitComma + 1) : missingCasesString.substring(0, MAX_TEXT_LENGTH)) +
             " " +
             "...";
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getFamilyName() {
      return JavaScriptBundle.message("js.create.switch.cases");
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    public @NotNull String getName() {
      return JavaScriptBundle.message("js.create.switch.cases.fix", myMissingCasesString);
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      JSSwitchStatement statement = PsiTreeUtil.getParentOfType(element, JSSwitchStatement.class, false);
      assert statement != null;

      // Offsets in the variant list refer to the file as analysed. Existing clauses are therefore
      // resolved here, before any edit, and held as smart pointers that keep tracking them through
      // later insertions.
      final TIntObjectHashMap<SmartPsiElementPointer> existingCaseBlocks = new TIntObjectHashMap<>();
      final PsiFile file = element.getContainingFile();
      for (Pair<Integer, String> myCase : myCases) {
        int offset = myCase.first;
        if (offset == -1) continue;
        final JSCaseClause caseClause = PsiTreeUtil.getParentOfType(file.findElementAt(offset), JSCaseClause.class);
        if (caseClause == null) continue;
        existingCaseBlocks.put(offset, SmartPointerManager.createPointer(caseClause));
      }

      PsiElement lBrace = findLBrace(statement);
      // A switch without braces is rebuilt with {} appended, so there is a brace to insert after.
      if (lBrace ==  null) {
        String statementText = statement.getText() + "{}";
        statement = (JSSwitchStatement) JSChangeUtil
          .replaceStatement(statement, JSPsiElementFactory.createJSStatement(statementText, statement, JSSwitchStatement.class));
        lBrace = findLBrace(statement);
      }

      // Walks the variants in order. Each missing value goes after the previously inserted clause,
      // or after the existing case just before it when that case ends with break. A case that
      // falls through is not used as the anchor, because inserting after it would make it fall
      // into the new case. For [A at 10, B missing, C missing] with A ending in break, B goes
      // after A and C after B.
      int lastPresentCaseOffset = -1;
      PsiElement anchor = lBrace;
      for (Pair<Integer, String> descriptor1 : myCases) {
        if (descriptor1.first != -1) {
          lastPresentCaseOffset = descriptor1.first; continue;
        }
        if (lastPresentCaseOffset != -1) {
          SmartPsiElementPointer pointer = existingCaseBlocks.get(lastPresentCaseOffset);
          if (pointer != null) {
            PsiElement e = pointer.getElement();
            if (e instanceof JSCaseClause && exitsWithBreak((JSCaseClause)e)) {
              anchor = e;
            }
          }
        }

        anchor = statement.addAfter(createCaseClause(descriptor1.second, statement), anchor);
        // Reset so the next missing value chains after the clause just added rather than after an
        // older existing case.
        lastPresentCaseOffset = -1;
      }
    }

    /**
     * False for an empty clause, since it has no last statement.
     */
    private static boolean exitsWithBreak(@NotNull JSCaseClause clause) {
      JSSourceElement[] statements = clause.getStatementListItems();
      return statements.length >= 1 && statements[statements.length - 1] instanceof JSBreakStatement;
    }
  }
}
