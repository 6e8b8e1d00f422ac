// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;

public class PsiJavaElementPattern<T extends PsiElement> implements ElementPattern<T> {
  /** A literal that is the value of the annotation's "value" attribute. */
  public PsiJavaElementPattern<T> annotationParam(String annotationQualifiedName) {
    return annotationParam(annotationQualifiedName, "value");
  }

  public PsiJavaElementPattern<T> annotationParam(String annotationQualifiedName, String parameterName) {
    return this;
  }
}
