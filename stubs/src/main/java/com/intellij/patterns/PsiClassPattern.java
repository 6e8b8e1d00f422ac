// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiClassPattern implements ElementPattern<com.intellij.psi.PsiClass> {
  public PsiClassPattern withoutModifiers(String... modifiers) {
    return this;
  }

  public PsiClassPattern nonAnnotationType() {
    return this;
  }

  public PsiClassPattern withAnnotation(String qualifiedName) {
    return this;
  }

  public PsiClassPattern isInterface() {
    return this;
  }

  public PsiClassPattern withMethod(boolean checkDeep, ElementPattern<? extends com.intellij.psi.PsiMethod> memberPattern) {
    return this;
  }

  public PsiClassPattern inheritorOf(boolean strict, String className) {
    return this;
  }
}
