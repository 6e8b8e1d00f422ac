package com.selradex.psi;

public interface GoIndexOrSliceExpr extends GoExpression {
  default GoExpression getExpression() {
    return null;
  }

  default java.util.List<GoExpression> getExpressionList() {
    return java.util.Collections.emptyList();
  }

  default boolean isIndexExpression() {
    return false;
  }

  /** A type argument list in brackets makes the expression a type, as in List[int]. */
  default GoType getType() {
    return null;
  }

  /** The low, high and max indices of a slice, or the index of an index expression as the first. */
  default com.intellij.openapi.util.Trinity<GoExpression, GoExpression, GoExpression> getIndices() {
    return com.intellij.openapi.util.Trinity.create(null, null, null);
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitIndexOrSliceExpr(this);
    else visitor.visitElement(this);
  }
}
