package com.intellij.lang.aspectj.highlight.analysis;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.psi.PsiElement;

import java.util.List;

/**
 * One AspectJ check on one kind of element. It returns true when it reported something.
 */
public abstract class ElementAnnotator<T extends PsiElement> {

  public abstract boolean annotate(AnnotationHolder holder, T element);

  /** Runs the checks in order; the first one that reports ends the run, so one element gets one error. */
  public static <T extends PsiElement> void annotate(List<? extends ElementAnnotator<T>> annotators, AnnotationHolder holder, T element) {
    for (ElementAnnotator<T> annotator : annotators) {
      if (annotator.annotate(holder, element)) return;
    }
  }
}
