// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoBuiltinCallExpr extends GoExpression {
  default boolean isTrulyBuiltin() {
    return true;
  }


  default GoReferenceExpression getReferenceExpression() {
    return null;
  }

  default GoBuiltinArgumentList getBuiltinArgumentList() {
    return null;
  }

  default GoExpression getExpression() {
    return null;
  }
}
