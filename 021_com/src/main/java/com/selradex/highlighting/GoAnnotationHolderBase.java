package com.selradex.highlighting;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionStatisticsReporter;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/** What the Go annotation holders share: the host's holder, the file it annotates, problem ranges and statistics. */
public class GoAnnotationHolderBase {
  @NotNull protected final AnnotationHolder myHolder;

  protected GoAnnotationHolderBase(@NotNull AnnotationHolder holder) {
    myHolder = holder;
  }

  @NotNull
  public AnnotationHolder getOriginalHolder() {
    return myHolder;
  }

  @NotNull
  public PsiFile getFile() {
    return myHolder.getCurrentAnnotationSession().getFile();
  }

  /** The element's problem range in the file: the part that GoInspectionUtil picks, else the whole element. */
  @NotNull
  protected static TextRange getProblemRange(@NotNull PsiElement element) {
    TextRange inElement = GoInspectionUtil.getProblemRangeInElement(element);
    return inElement != null ? inElement.shiftRight(element.getTextRange().getStartOffset()) : element.getTextRange();
  }

  protected void collectStatistics(@NotNull GoInspectionMessage message) {
    PsiFile file = getFile();
    if (file != null) GoInspectionStatisticsReporter.collectStatistics(file.getProject(), file, message);
  }

  /** The problem as a descriptor, its range given in the file. */
  @NotNull
  protected ProblemDescriptor createDescriptor(@NotNull PsiElement element, @NotNull TextRange range, @NotNull GoInspectionMessage message) {
    return InspectionManager.getInstance(element.getProject())
      .createProblemDescriptor(element, range.shiftLeft(element.getTextRange().getStartOffset()), message.toString(),
                               ProblemHighlightType.GENERIC_ERROR_OR_WARNING, !myHolder.isBatchMode());
  }
}
