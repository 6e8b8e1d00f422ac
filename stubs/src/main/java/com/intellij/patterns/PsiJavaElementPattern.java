// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;

public class PsiJavaElementPattern<T extends PsiElement> extends PsiElementPattern<T> {
  /** The stand-in makes no Java code model to match against: it takes nothing. */
  @Override
  public boolean accepts(Object o) {
    return false;
  }

  @Override
  public boolean accepts(Object o, com.intellij.util.ProcessingContext context) {
    return false;
  }

  /** A literal that is the value of the annotation's "value" attribute. */
  public PsiJavaElementPattern<T> annotationParam(String annotationQualifiedName) {
    return annotationParam(annotationQualifiedName, "value");
  }

  public PsiJavaElementPattern<T> annotationParam(String annotationQualifiedName, String parameterName) {
    return this;
  }

  /** A literal that is the value of the parameter of an annotation whose qualified name the pattern takes. */
  public PsiJavaElementPattern<T> annotationParam(ElementPattern<String> annotationQualifiedName, String parameterName) {
    return this;
  }

  public PsiJavaElementPattern<T> methodCallParameter(int index, ElementPattern<? extends com.intellij.psi.PsiMethod> methodPattern) {
    return this;
  }

  @Override
  public PsiJavaElementPattern<T> and(ElementPattern<?> pattern) {
    return this;
  }

  /** A literal inside the value of the annotation's "value" attribute (the stand-in takes nothing). */
  public PsiJavaElementPattern<T> insideAnnotationParam(String annotationQualifiedName) {
    return this;
  }

  public PsiJavaElementPattern<T> insideAnnotationParam(ElementPattern<String> annotationQualifiedName) {
    return this;
  }

  public PsiJavaElementPattern<T> insideAnnotationParam(ElementPattern<String> annotationQualifiedName, String parameterName) {
    return this;
  }

  public static class Capture<T extends PsiElement> extends PsiJavaElementPattern<T> {
    @Override
    public Capture<T> insideAnnotationParam(ElementPattern<String> annotationQualifiedName) {
      return this;
    }

    @Override
    public Capture<T> insideAnnotationParam(ElementPattern<String> annotationQualifiedName, String parameterName) {
      return this;
    }
  }
}
