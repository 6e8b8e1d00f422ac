/*
 * Type constraints that expose one type through getType_, which is null by default.
 */
package com.selradex.psi;

public interface GoTypeConstraints extends GoCompositeElement {

  default GoType getType_() {
    return null;
  }
}
