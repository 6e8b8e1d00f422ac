/*
 * An element of a literal value, made of a key and a value, both null by default.
 */
package com.selradex.psi;

public interface GoElement extends GoCompositeElement {
  default GoKey getKey() {
    return null;
  }

  default GoValue getValue() {
    return null;
  }
}
