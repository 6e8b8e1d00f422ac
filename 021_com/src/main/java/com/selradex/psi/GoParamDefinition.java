/*
 * A parameter name definition, not variadic unless an implementation says so.
 */
package com.selradex.psi;

public interface GoParamDefinition extends GoNamedElement {

  default boolean isVariadic() {
    return false;
  }
}
