// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoTypeParamDefinition extends GoNamedElement {
  default GoTypeParameter getTypeParameter() {
    return null;
  }
}
