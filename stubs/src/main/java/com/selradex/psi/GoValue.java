// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoValue extends GoCompositeElement {
  default GoExpression getExpression() {
    return null;
  }
}
