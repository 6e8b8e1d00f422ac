/*
 * A defer statement whose deferred expression is null unless an implementation supplies it.
 */
package com.selradex.psi;

public interface GoDeferStatement extends GoStatement {
  default GoExpression getExpression() {
    return null;
  }

}
