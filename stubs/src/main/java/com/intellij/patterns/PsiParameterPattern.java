// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.PsiParameter;

/** Parameters (that carry the annotation, where one is named). */
public class PsiParameterPattern implements ElementPattern<PsiParameter> {
  private final String myAnnotation;

  public PsiParameterPattern() {
    this(null);
  }

  private PsiParameterPattern(String annotation) {
    myAnnotation = annotation;
  }

  @Override
  public boolean accepts(Object o) {
    return o instanceof PsiParameter parameter && (myAnnotation == null || parameter.hasAnnotation(myAnnotation));
  }

  public PsiParameterPattern withAnnotation(String qualifiedName) {
    return new PsiParameterPattern(qualifiedName);
  }
}
