// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

public class JamStringAttributeElement<T> extends JamAttributeElement<T> {
  public String getStringValue() {
    return null;
  }

  public T getValue() {
    return null;
  }

  public com.intellij.psi.PsiAnnotationMemberValue getPsiElement() {
    return null;
  }

  public com.intellij.psi.PsiLiteral getPsiLiteral() {
    return null;
  }
}
