// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoParamDefinition extends GoNamedElement {

  default boolean isVariadic() {
    return false;
  }
}
