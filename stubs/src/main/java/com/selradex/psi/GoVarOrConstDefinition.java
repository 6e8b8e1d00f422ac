// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoVarOrConstDefinition extends GoNamedElement {

  /** The expression that gives the definition its value. */
  default GoExpression findExpression() {
    return null;
  }
}
