/*
 * A named element that carries a signature; GoVisitor receives visitNamedSignatureOwner, other
 * visitors visitElement.
 */
package com.selradex.psi;

public interface GoNamedSignatureOwner extends GoNamedElement, GoSignatureOwner {

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitNamedSignatureOwner(this);
    else visitor.visitElement(this);
  }
}
