/*
 * Creates error-severity annotations from Go inspection messages on top of an IntelliJ
 * AnnotationHolder. The element overload gets its range from the base class's getProblemRange and
 * passes it to the range overload. That overload records statistics and returns a builder that is
 * not yet registered, so the caller must finish it.
 */
package com.selradex.highlighting;

import com.selradex.inspections.core.GoInspectionMessage;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class GoAnnotationHolder extends GoAnnotationHolderBase {
  public GoAnnotationHolder(@NotNull AnnotationHolder holder) {
    super(holder);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newErrorAnnotation(@NotNull PsiElement element, @NotNull GoInspectionMessage message) {
    return newErrorAnnotation(getProblemRange(element), message);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newErrorAnnotation(@NotNull final TextRange range, @NotNull GoInspectionMessage message) {
    // Statistics are counted when the builder is made, whether or not the caller later calls
    // create().
    collectStatistics(message);
    return myHolder.newAnnotation(HighlightSeverity.ERROR, message.toString()).range(range);
  }
}
