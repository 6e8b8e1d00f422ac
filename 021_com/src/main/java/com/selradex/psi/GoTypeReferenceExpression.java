/*
 * A reference by name to a type; resolveType yields null by default, and Go visitors go to
 * visitTypeReferenceExpression, then visitCompositeElement.
 */
package com.selradex.psi;

public interface GoTypeReferenceExpression extends GoReferenceExpressionBase {
  default GoType resolveType(com.intellij.psi.ResolveState context) {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitTypeReferenceExpression(this);
    else visitor.visitElement(this);
  }
}
