/*
 * A field name definition that adds nothing to named elements.
 */
package com.selradex.psi;

public interface GoFieldDefinition extends GoNamedElement {
}
