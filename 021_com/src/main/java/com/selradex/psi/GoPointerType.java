/*
 * A pointer type whose pointed-to type defaults to null.
 */
package com.selradex.psi;

public interface GoPointerType extends GoType {
  default GoType getType() {
    return null;
  }
}
