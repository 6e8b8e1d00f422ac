/*
 * A type conversion expression with the target type and the converted expression, both null by
 * default; GoVisitor receives visitConversionExpr, others visitElement.
 */
package com.selradex.psi;

public interface GoConversionExpr extends GoExpression {
  default GoType getType() {
    return null;
  }

  default GoExpression getExpression() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitConversionExpr(this);
    else visitor.visitElement(this);
  }
}
