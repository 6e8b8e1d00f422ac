/*
 * A simple statement whose parts (short var declaration, left-hand list, expression and nested
 * statement) all default to null.
 */
package com.selradex.psi;

public interface GoSimpleStatement extends GoStatement {
  default GoShortVarDeclaration getShortVarDeclaration() {
    return null;
  }

  default GoLeftHandExprList getLeftHandExprList() {
    return null;
  }

  default GoExpression getExpression() {
    return null;
  }

  default GoStatement getStatement() {
    return null;
  }
}
