/*
 * A variable definition whose value expression, from findExpression, is null by default.
 */
package com.selradex.psi;

public interface GoVarDefinition extends GoVarOrConstDefinition {
  default GoExpression findExpression() {
    return null;
  }
}
