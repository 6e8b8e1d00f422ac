/*
 * A top-level function declaration; GoVisitor receives visitFunctionDeclaration and any other
 * visitor gets visitElement.
 */
package com.selradex.psi;

public interface GoFunctionDeclaration extends GoFunctionOrMethodDeclaration {

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitFunctionDeclaration(this);
    else visitor.visitElement(this);
  }
}
