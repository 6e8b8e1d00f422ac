/*
 * GoParType wraps an inner type, which defaults to null.
 */
package com.selradex.psi;

public interface GoParType extends GoType {
  default GoType getType() {
    return null;
  }
}
