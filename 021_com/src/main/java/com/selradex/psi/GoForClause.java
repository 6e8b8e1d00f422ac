/*
 * A three-part for clause with init statement, condition expression and post statement, each null
 * by default.
 */
package com.selradex.psi;

public interface GoForClause extends GoCompositeElement {
  default GoExpression getExpression() {
    return null;
  }

  default GoStatement getInitStatement() {
    return null;
  }

  default GoStatement getPostStatement() {
    return null;
  }
}
