// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoParenthesesExpr extends GoExpression {
  default GoExpression getExpression() {
    return null;
  }
}
