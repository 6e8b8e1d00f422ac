// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoParameters extends GoCompositeElement {
  default java.util.List<GoParameterDeclaration> getParameterDeclarationList() {
    return java.util.Collections.emptyList();
  }
}
