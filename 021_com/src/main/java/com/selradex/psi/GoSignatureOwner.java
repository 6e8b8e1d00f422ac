package com.selradex.psi;

public interface GoSignatureOwner extends GoCompositeElement {
  default GoSignature getSignature() {
    return null;
  }

  default GoResult getResult() {
    GoSignature signature = getSignature();
    return signature == null ? null : signature.getResult();
  }

  /** The body, where the function has one. */
  default GoBlock getBlockIfExists() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, GoBlock.class);
  }

  /** The type of the result: the void type where there is none. */
  default GoType getResultType() {
    GoSignature signature = getSignature();
    GoResult result = signature != null ? signature.getResult() : null;
    return result == null || result.isVoid() ? new com.selradex.psi.impl.GoLightType.LightVoidType() : result.getType();
  }
}
