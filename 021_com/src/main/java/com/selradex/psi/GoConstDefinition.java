/*
 * A single constant definition that adds nothing to variable-or-constant definitions.
 */
package com.selradex.psi;

public interface GoConstDefinition extends GoVarOrConstDefinition {
}
