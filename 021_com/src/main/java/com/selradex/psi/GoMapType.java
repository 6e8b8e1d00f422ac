/*
 * A map type with key and value types, both null by default.
 */
package com.selradex.psi;

public interface GoMapType extends GoType {
  default GoType getKeyType() {
    return null;
  }

  default GoType getValueType() {
    return null;
  }
}
