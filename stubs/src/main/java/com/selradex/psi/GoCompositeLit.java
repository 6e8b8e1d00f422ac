// Stand-in for the host platform: only what the parts call.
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
}
