/*
 * A parameter list made of parameter declarations, empty by default.
 */
package com.selradex.psi;

public interface GoParameters extends GoCompositeElement {
  default java.util.List<GoParameterDeclaration> getParameterDeclarationList() {
    return java.util.Collections.emptyList();
  }

  /** The parameter definitions of all the declarations, in order. */
  default java.util.List<GoParamDefinition> getDefinitionList() {
    // Flattens in declaration order, so for (a, b int, c string) the list is a, b, c; each call
    // builds a fresh ArrayList, so callers may change it freely.
    java.util.List<GoParamDefinition> result = new java.util.ArrayList<>();
    for (GoParameterDeclaration declaration : getParameterDeclarationList()) result.addAll(declaration.getParamDefinitionList());
    return result;
  }
}
