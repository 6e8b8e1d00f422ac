// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoIfStatement extends GoStatement {
  default GoExpression getCondition() {
    return null;
  }

  default GoStatement getInitStatement() {
    return null;
  }

  default GoExpression getExpression() {
    return null;
  }
}
