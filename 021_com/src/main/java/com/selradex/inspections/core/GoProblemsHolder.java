/*
 * Declares how Go inspections register problems, with most overloads taking a GoInspectionMessage
 * instead of a finished string. Implementations can then build the displayed text from the message
 * and also learn its template for statistics. One overload takes a reference, and there the
 * statistics key is a separate problem ID rather than the message. The holder also exposes whether
 * inspection runs on the fly, the inspected file and the inspection manager.
 */
package com.selradex.inspections.core;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoProblemsHolder {
  void registerProblem(@NotNull PsiElement psiElement, @NotNull GoInspectionMessage message,
                       @NotNull ProblemHighlightType highlightType, LocalQuickFix @Nullable ... fixes);

  /**
   * The problem spans from startElement to endElement, and onTheFly is given by the caller instead
   * of being read from the holder.
   */
  void registerProblem(@NotNull PsiElement startElement, @NotNull PsiElement endElement, @NotNull GoInspectionMessage message,
                       @NotNull ProblemHighlightType highlightType, boolean onTheFly, LocalQuickFix @Nullable ... fixes);

  /**
   * problemID is the key used for statistics, while descriptionTemplate is the text shown to the
   * user.
   */
  void registerProblem(@NotNull PsiReference reference, @NotNull String problemID, @NotNull @InspectionMessage String descriptionTemplate,
                       @NotNull ProblemHighlightType highlightType);

  /**
   * rangeInElement is nullable here even though it is placed where other overloads take a non-null
   * argument.
   */
  void registerProblem(@NotNull PsiElement psiElement, @SuppressWarnings("NullableProblems") @Nullable TextRange rangeInElement,
                       @NotNull GoInspectionMessage message, LocalQuickFix @Nullable ... fixes);

  void registerProblem(@NotNull PsiElement psiElement, @NotNull GoInspectionMessage message, @NotNull ProblemHighlightType highlightType,
                       @Nullable TextRange rangeInElement, LocalQuickFix @Nullable ... fixes);

  void registerProblem(@NotNull PsiElement psiElement, @NotNull GoInspectionMessage message, LocalQuickFix @Nullable ... fixes);

  boolean isOnTheFly();

  @NotNull
  PsiFile getFile();

  @NotNull
  InspectionManager getManager();
}
