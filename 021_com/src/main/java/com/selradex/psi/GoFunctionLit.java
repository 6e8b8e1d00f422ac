/*
 * A function literal: an expression with a signature and a body block, null by default, visited
 * through visitFunctionLit.
 */
package com.selradex.psi;

public interface GoFunctionLit extends GoExpression, GoSignatureOwner {

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitFunctionLit(this);
    else visitor.visitElement(this);
  }

  default GoBlock getBlock() {
    return null;
  }
}
