/*
 * By default an assignment has no operator, no left-hand list and an empty list of expressions.
 */
package com.selradex.psi;

public interface GoAssignmentStatement extends GoStatement {
  default GoAssignOp getAssignOp() {
    return null;
  }

  default GoLeftHandExprList getLeftHandExprList() {
    return null;
  }

  default java.util.List<GoExpression> getExpressionList() {
    return java.util.Collections.emptyList();
  }


}
