// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoSignature extends GoCompositeElement {
  default GoParameters getParameters() {
    return null;
  }

  default GoResult getResult() {
    return null;
  }
}
