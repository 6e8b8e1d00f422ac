/*
 * A type assertion, holding the asserted expression and either a type or the type keyword. Every
 * accessor defaults to null, and Go visitors are routed to visitTypeAssertionExpr, then
 * visitCompositeElement.
 */
package com.selradex.psi;

public interface GoTypeAssertionExpr extends GoExpression {

  default GoExpression getExpression() {
    return null;
  }

  /** The "type" keyword of x.(type). */
  default com.intellij.psi.PsiElement getType_() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitTypeAssertionExpr(this);
    else visitor.visitElement(this);
  }

  default GoType getType() {
    return null;
  }
}
