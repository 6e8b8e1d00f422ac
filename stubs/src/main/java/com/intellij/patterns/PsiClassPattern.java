// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiClassPattern {
  public PsiClassPattern withoutModifiers(String... modifiers) {
    return this;
  }

  public PsiClassPattern nonAnnotationType() {
    return this;
  }

  public PsiClassPattern withAnnotation(String qualifiedName) {
    return this;
  }
}
