package com.selradex.psi;

public interface GoPackageClause extends GoCompositeElement {

  default com.intellij.psi.PsiElement getIdentifier() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitPackageClause(this);
    else visitor.visitElement(this);
  }

  /** Renames the package; the clause is not edited here. */
  default void setName(String name) {
  }
}
