/*
 * Offers "case X:" completions for switch values that have no case label yet. The entry point
 * recognises two caret positions. One is a case clause that begins with a parse error; the other
 * is an unqualified reference that starts an expression statement inside a case clause. Both hand
 * the enclosing switch statement to addVariants, which asks JSSwitchBranchesProcessor for
 * candidate values using the switch's type, its existing cases and the configured quote style.
 * Each inserted item reformats its case clause afterwards.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.intentions.JSSwitchBranchesProcessor;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSSwitchCasesCompletionContributor extends CompletionContributor {
  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull final CompletionResultSet result) {
    // The base contributor's registered providers run first; the case items are added alongside
    // theirs rather than replacing them.
    super.fillCompletionVariants(parameters, result);

    final PsiElement position = parameters.getPosition();
    PsiElement parent = position.getParent();
    if (parent instanceof JSCaseClause && parent.getFirstChild() instanceof PsiErrorElement) {
      final JSSwitchStatement switchStatement = ((JSCaseClause)parent).getSwitchStatement();
      if (switchStatement == null) return;
      addVariants(result, switchStatement);
    }
    else if (parent instanceof JSReferenceExpression && ((JSReferenceExpression)parent).getQualifier() == null) {
      PsiElement statement = parent.getParent();
      if (statement instanceof JSExpressionStatement) {
        PsiElement statementParent = statement.getParent();
        // The offsets must match, so the reference begins the statement rather than appearing
        // later in it.
        if (statementParent instanceof JSCaseClause && parent.getTextOffset() == statement.getTextOffset()) {
          final JSSwitchStatement switchStatement = ((JSCaseClause)statementParent).getSwitchStatement();
          if (switchStatement == null) return;
          addVariants(result, switchStatement);
        }
      }
    }
  }

  private static void addVariants(@NotNull CompletionResultSet result, final JSSwitchStatement switchStatement) {
    // The quote style makes string-valued cases follow the project's code style settings.
    List<Pair<Integer, String>> oldVariants =
      JSSwitchBranchesProcessor.getAllCaseVariants(JSSwitchBranchesProcessor.findTypeForCases(switchStatement),
                                         JSSwitchBranchesProcessor.getExistingVariants(switchStatement),
                                         JSCodeStyleSettings.getQuote(switchStatement));

    for (Pair<Integer, String> pair : oldVariants) {
      // Only pairs whose first value is -1 become items; all others are skipped.
      if (pair.first != -1) continue;
      result.addElement(JSCompletionUtil.withJSLookupPriority(
        LookupElementBuilder.create("case " + pair.second + ":").withBoldness(true).withInsertHandler((context, item) -> {
          // The insert handler finds the case clause at the insertion start and reformats it, so
          // the inserted label is indented like the neighbouring cases.
          final PsiElement at = context.getFile().findElementAt(context.getStartOffset());
          JSCaseClause caseClause = PsiTreeUtil.getParentOfType(at, JSCaseClause.class);
          if (caseClause != null) {
            FormatFixer.create(caseClause, FormatFixer.Mode.Reformat).fixFormat();
          }
        }
        ),
        JSLookupPriority.SMART_KEYWORDS_PRIORITY));
    }
  }
}
