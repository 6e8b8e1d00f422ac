// Stand-in for the host platform: only what the parts call.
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
}
