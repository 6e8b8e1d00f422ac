package com.selradex.psi;

public interface GoSignature extends GoCompositeElement {
  default GoParameters getParameters() {
    return null;
  }

  default GoResult getResult() {
    return null;
  }

  /** The type of the results: the one result's type, else null. */
  default GoType getResultType() {
    GoResult result = getResult();
    return result != null ? result.getType() : null;
  }
}
