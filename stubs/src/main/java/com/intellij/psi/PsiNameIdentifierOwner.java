// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** An element with a name identifier. */
public interface PsiNameIdentifierOwner extends PsiNamedElement {
  PsiElement getNameIdentifier();

  /** The element that identifies this one: its name. */
  default PsiElement getIdentifyingElement() {
    return getNameIdentifier();
  }
}
