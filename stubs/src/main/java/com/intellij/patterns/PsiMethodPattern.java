// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiMethodPattern implements ElementPattern<com.intellij.psi.PsiMethod> {
  public PsiMethodPattern withAnnotation(String qualifiedName) {
    return this;
  }

  public boolean accepts(Object o) {
    return false;
  }

  public PsiMethodPattern definedInClass(String qualifiedName) {
    return this;
  }

  public PsiMethodPattern inClass(PsiClassPattern pattern) {
    return this;
  }
}
