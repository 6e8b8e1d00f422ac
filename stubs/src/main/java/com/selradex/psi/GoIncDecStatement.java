// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoIncDecStatement extends GoStatement {
  default GoExpression getExpression() {
    return null;
  }

}
