/*
 * A parameter declaration grouping definitions with one type and a triple dot; by default it has
 * an empty list, null type and triple dot, and is not variadic.
 */
package com.selradex.psi;

public interface GoParameterDeclaration extends GoCompositeElement {
  default java.util.List<GoParamDefinition> getParamDefinitionList() {
    return java.util.Collections.emptyList();
  }

  default com.intellij.psi.PsiElement getTripleDot() {
    return null;
  }

  default GoType getType() {
    return null;
  }

  default boolean isVariadic() {
    return false;
  }
}
