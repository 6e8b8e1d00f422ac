/*
 * A composite literal holding an optional type or type reference and its literal value, each null
 * by default; GoVisitor receives visitCompositeLit, others visitElement.
 */
package com.selradex.psi;

public interface GoCompositeLit extends GoExpression {
  default GoLiteralValue getLiteralValue() {
    return null;
  }

  default GoType getType() {
    return null;
  }

  default GoTypeReferenceExpression getTypeReferenceExpression() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeLit(this);
    else visitor.visitElement(this);
  }
}
