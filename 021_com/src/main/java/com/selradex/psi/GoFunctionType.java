/*
 * A function type node: a type carrying a signature, null by default; GoVisitor receives
 * visitFunctionType, others visitElement.
 */
package com.selradex.psi;

public interface GoFunctionType extends GoType, GoSignatureOwner {
  default GoSignature getSignature() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitFunctionType(this);
    else visitor.visitElement(this);
  }
}
