/*
 * Runs the full AjAnnotatingVisitor on each element it is given, with no check for unsupported
 * constructs, unlike AjAnnotator.
 */
package com.intellij.lang.aspectj.highlight;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class AjJavaAnnotator implements Annotator {
  public void annotate(@NotNull final PsiElement element, @NotNull final AnnotationHolder holder) {
    element.accept(new AjAnnotatingVisitor(holder));
  }
}
