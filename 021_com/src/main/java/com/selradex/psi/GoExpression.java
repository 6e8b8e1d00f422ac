/*
 * The base of every expression node: the type and underlying type under a resolve state, the
 * constant value and constancy, all null or false by default.
 */
package com.selradex.psi;

public interface GoExpression extends GoTypeOwner {
  default GoType getGoUnderlyingType(com.intellij.psi.ResolveState context) {
    return null;
  }


  @Override
  default GoType getGoType(com.intellij.psi.ResolveState context) {
    return null;
  }

  default com.selradex.util.Value<?> getValue() {
    return null;
  }

  default boolean isConstant() {
    return false;
  }

  /** The expression inside any parentheses. */
  default GoExpression unwrapParentheses() {
    // Delegates to GoPsiImplUtil, so the rule for stripping parentheses lives in one place instead
    // of in each expression kind.
    return com.selradex.psi.impl.GoPsiImplUtil.unwrapParentheses(this);
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitExpression(this);
    else visitor.visitElement(this);
  }
}
