/*
 * A go statement whose launched expression is null unless an implementation supplies it.
 */
package com.selradex.psi;

public interface GoGoStatement extends GoStatement {
  default GoExpression getExpression() {
    return null;
  }

}
