/*
 * The base of statements, with accessors for a const, type or var declaration that default to
 * null. Sub-interfaces that do not override accept inherit this one, which routes Go visitors to
 * visitStatement.
 */
package com.selradex.psi;

public interface GoStatement extends GoCompositeElement {
  default GoConstDeclaration getConstDeclaration() {
    return null;
  }

  default GoTypeDeclaration getTypeDeclaration() {
    return null;
  }

  default GoVarDeclaration getVarDeclaration() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitStatement(this);
    else visitor.visitElement(this);
  }
}
