/*
 * A label definition that adds nothing to named elements.
 */
package com.selradex.psi;

public interface GoLabelDefinition extends GoNamedElement {
}
