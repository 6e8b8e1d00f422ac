package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Puts the reference checkers' problems into an inspection's holder; an unresolved reference's type by default. */
public class JSReferenceProblemReporter implements JSProblemReporter<Void> {
  private final ProblemsHolder myHolder;

  public JSReferenceProblemReporter(@NotNull ProblemsHolder holder) {
    myHolder = holder;
  }

  /** The fixes that act on an element of their own are given the problem's element. */
  public static void registerFixes(PsiElement element, LocalQuickFix... fixes) {
    for (LocalQuickFix fix : fixes) {
      if (fix instanceof FixAndIntentionAction) ((FixAndIntentionAction)fix).registerElementRefForFix(element, null);
    }
  }

  @Override
  public @Nullable Void registerProblem(PsiElement element, @Nullable TextRange rangeWithinElement, @NotNull String message,
                                        @Nullable ProblemHighlightType highlightType, LocalQuickFix... fixes) {
    registerFixes(element, fixes);
    myHolder.registerProblem(element, message, highlightType != null ? highlightType : ProblemHighlightType.LIKE_UNKNOWN_SYMBOL,
                             rangeWithinElement, fixes);
    return null;
  }
}
