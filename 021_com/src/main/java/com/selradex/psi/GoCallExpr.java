/*
 * A call expression made of the called expression and its argument list, both null by default;
 * GoVisitor receives visitCallExpr, other visitors visitElement.
 */
package com.selradex.psi;

public interface GoCallExpr extends GoExpression {
  default GoExpression getExpression() {
    return null;
  }

  default GoArgumentList getArgumentList() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCallExpr(this);
    else visitor.visitElement(this);
  }
}
