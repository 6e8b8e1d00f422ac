// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiAnnotationPattern implements ElementPattern<com.intellij.psi.PsiAnnotation> {
  public PsiAnnotationPattern withName(String qualifiedName) {
    return this;
  }

  public PsiAnnotationPattern inside(ElementPattern<? extends com.intellij.psi.PsiElement> pattern) {
    return this;
  }
}
