// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoConversionExpr extends GoExpression {
  default GoType getType() {
    return null;
  }

  default GoExpression getExpression() {
    return null;
  }
}
