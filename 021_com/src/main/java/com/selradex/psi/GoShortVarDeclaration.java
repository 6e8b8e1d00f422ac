/*
 * A short variable declaration treated as a variable spec; Go visitors are routed to
 * visitShortVarDeclaration.
 */
package com.selradex.psi;

public interface GoShortVarDeclaration extends GoVarSpec {

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitShortVarDeclaration(this);
    else visitor.visitElement(this);
  }
}
