/*
 * An element that may carry a qualifier, which is null by default.
 */
package com.selradex.psi;

public interface GoQualifierOwner extends GoCompositeElement {
  default GoQualifier getQualifier() {
    return null;
  }
}
