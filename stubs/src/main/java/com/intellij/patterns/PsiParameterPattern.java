// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.PsiParameter;

public class PsiParameterPattern implements ElementPattern<PsiParameter> {
  public PsiParameterPattern withAnnotation(String qualifiedName) {
    return this;
  }
}
