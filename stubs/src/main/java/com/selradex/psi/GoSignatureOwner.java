// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoSignatureOwner extends GoCompositeElement {
  default GoSignature getSignature() {
    return null;
  }

  /** The type of the result: the void type where there is none. */
  default GoType getResultType() {
    GoSignature signature = getSignature();
    GoResult result = signature != null ? signature.getResult() : null;
    return result == null || result.isVoid() ? new com.selradex.psi.impl.GoLightType.LightVoidType() : result.getType();
  }
}
