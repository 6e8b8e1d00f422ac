/*
 * A named type parameter definition linked to its GoTypeParameter, which is null by default.
 */
package com.selradex.psi;

public interface GoTypeParamDefinition extends GoNamedElement {
  default GoTypeParameter getTypeParameter() {
    return null;
  }
}
