/*
 * A value that wraps one expression, which is null by default.
 */
package com.selradex.psi;

public interface GoValue extends GoCompositeElement {
  default GoExpression getExpression() {
    return null;
  }
}
