// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.PsiElement;

public class SchemaPrefixReference implements com.intellij.psi.PsiReference {
  private final PsiElement myElement;
  private final com.intellij.openapi.util.TextRange myRange;
  private final String myName;

  /** The namespace prefix of the name in the range of the element. */
  public SchemaPrefixReference(PsiElement element, com.intellij.openapi.util.TextRange range, String name, Object namespaceContext) {
    myElement = element;
    myRange = range;
    myName = name;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public com.intellij.openapi.util.TextRange getRangeInElement() {
    return myRange;
  }

  @Override
  public String getCanonicalText() {
    return myName;
  }

  @Override
  public PsiElement resolve() {
    return resolvePrefix(myElement, myName);
  }

  /** The declaration of the namespace prefix where the element is; the stand-in finds none. */
  public static PsiElement resolvePrefix(PsiElement element, String prefix) {
    return null;
  }
}
