/*
 * An element that reports its Go type for a resolve context; it returns null by default.
 */
package com.selradex.psi;

public interface GoTypeOwner extends GoCompositeElement {
  default GoType getGoType(com.intellij.psi.ResolveState context) {
    return null;
  }
}
