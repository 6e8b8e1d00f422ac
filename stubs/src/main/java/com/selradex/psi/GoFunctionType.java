// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoFunctionType extends GoType, GoSignatureOwner {
  default GoSignature getSignature() {
    return null;
  }
}
