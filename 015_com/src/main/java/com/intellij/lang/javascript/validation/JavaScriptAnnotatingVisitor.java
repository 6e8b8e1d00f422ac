/*
 * Adds a comment check to the inherited annotating visitor. In JavaScript files whose dialect is
 * not Flow, any comment containing "@flow" is reported with a fix that switches the language level
 * to Flow. Normal comment handling in the superclass then runs as usual.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.validation.fixes.ChangeLanguageLevelFix;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.util.text.CharArrayUtil;

import org.jetbrains.annotations.NotNull;

public class JavaScriptAnnotatingVisitor extends JSAnnotatingVisitor {

  public JavaScriptAnnotatingVisitor(@NotNull PsiElement psiElement, @NotNull AnnotationHolder holder) {
    super(psiElement, holder);
  }

  @Override
  public void visitComment(@NotNull PsiComment comment) {
    checkFlowCommentWithinLanguageVersion(comment);
    super.visitComment(comment);
  }

  private void checkFlowCommentWithinLanguageVersion(PsiComment comment) {
    DialectOptionHolder dialectOptionHolder = DialectDetector.dialectOfElement(comment);
    // Elements with no detected dialect, and Flow files where the marker is valid, are skipped.
    if (dialectOptionHolder == null || dialectOptionHolder.isFlow) return;
    if (!dialectOptionHolder.isJavaScript()) return;
    // Finds the first "@flow" in the comment text; the index is relative to the comment's start.
    int index = CharArrayUtil.indexOf(comment.getNode().getChars(), "@flow", 0);
    if (index >= 0) {
      String message =  JavaScriptBundle.message("js.flowjs.flag.without.language.version");
      LocalQuickFix[] quickFixes = {new ChangeLanguageLevelFix(JSLanguageLevel.FLOW)};
      // Converts to a file range: with the comment at offset 100 and the marker at index 3, the
      // range covers 103 to 108.
      TextRange range = TextRange.from(index, "@flow".length()).shiftRight(comment.getTextRange().getStartOffset());
      myProblemReporter.registerProblem(comment, range, message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null, quickFixes,
                                        IntentionAction.EMPTY_ARRAY);
    }
  }
}
