/*
 * A parenthesized expression whose inner expression defaults to null.
 */
package com.selradex.psi;

public interface GoParenthesesExpr extends GoExpression {
  default GoExpression getExpression() {
    return null;
  }
}
