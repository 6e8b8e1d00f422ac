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

  /** The type of the result: the void type where there is none, a list of one type a name where the results are in parentheses. */
  default GoType getResultType() {
    GoSignature signature = getSignature();
    GoResult result = signature != null ? signature.getResult() : null;
    if (result == null || result.isVoid()) return new com.selradex.psi.impl.GoLightType.LightVoidType();
    if (result.getType() != null || result.getParameters() == null) return result.getType();
    java.util.List<GoType> types = new java.util.ArrayList<>();
    for (GoParameterDeclaration declaration : result.getParameters().getParameterDeclarationList()) {
      for (int i = Math.max(1, declaration.getParamDefinitionList().size()); i > 0; i--) types.add(declaration.getType());
    }
    return types.size() == 1 ? types.get(0) : new com.selradex.psi.impl.GoLightType.LightTypeList(types);
  }
}
