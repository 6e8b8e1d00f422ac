// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoVarDefinition extends GoVarOrConstDefinition {
  default GoExpression findExpression() {
    return null;
  }
}
