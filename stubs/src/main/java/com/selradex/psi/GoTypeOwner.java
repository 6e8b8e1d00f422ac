// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoTypeOwner extends GoCompositeElement {
  default GoType getGoType(com.intellij.psi.ResolveState context) {
    return null;
  }
}
