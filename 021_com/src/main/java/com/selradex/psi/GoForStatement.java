/*
 * A for loop holding a bare condition, a for clause or a range clause, each null by default.
 */
package com.selradex.psi;

public interface GoForStatement extends GoStatement {
  default GoExpression getExpression() {
    return null;
  }

  default GoForClause getForClause() {
    return null;
  }

  default GoRangeClause getRangeClause() {
    return null;
  }
}
