// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

import com.intellij.psi.PsiClass;

public class JamClassAttributeElement extends JamAttributeElement<PsiClass> {
  public PsiClass getValue() {
    return null;
  }

  public com.intellij.psi.PsiAnnotationMemberValue getPsiElement() {
    return null;
  }
}
