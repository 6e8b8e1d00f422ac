package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where the checkers put a problem they find: on the element (or the range within it), with its fixes; a null type is the reporter's own. */
public interface JSProblemReporter<T> {
  @Nullable T registerProblem(PsiElement element, @Nullable TextRange rangeWithinElement, @NotNull String message,
                              @Nullable ProblemHighlightType highlightType, LocalQuickFix... fixes);
}
