package com.selradex.psi;

public interface GoInterfaceType extends GoType {
  default java.util.List<GoTypeReferenceExpression> getBaseTypesReferences() {
    return java.util.Collections.emptyList();
  }

  default java.util.List<GoMethodSpec> getMethods() {
    return com.intellij.psi.util.PsiTreeUtil.getChildrenOfTypeAsList(this, GoMethodSpec.class);
  }

  default java.util.List<GoMethodSpec> getMethodSpecList() {
    return getMethods();
  }

  /** The interface's methods, with those of the interfaces it embeds; embedded interfaces are not resolved here. */
  default java.util.List<GoMethodSpec> getAllMethods() {
    return getMethodSpecList();
  }
}
