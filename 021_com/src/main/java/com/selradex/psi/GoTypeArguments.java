/*
 * Type arguments whose types come as one GoTypeList, which is null by default.
 */
package com.selradex.psi;

public interface GoTypeArguments extends GoCompositeElement {

  default GoTypeList getType() {
    return null;
  }
}
