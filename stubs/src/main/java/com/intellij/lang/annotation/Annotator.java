// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.annotation;

import com.intellij.psi.PsiElement;

public interface Annotator {
  default void annotate(PsiElement element, AnnotationHolder holder) {
  }
}
