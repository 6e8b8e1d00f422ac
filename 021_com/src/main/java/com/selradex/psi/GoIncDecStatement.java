/*
 * An increment or decrement statement whose operand expression defaults to null.
 */
package com.selradex.psi;

public interface GoIncDecStatement extends GoStatement {
  default GoExpression getExpression() {
    return null;
  }

}
