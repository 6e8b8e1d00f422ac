/*
 * A unary arithmetic expression over the one expression from getExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlUnaryArithmeticExpression extends QlExpression {
  QlExpression getExpression();
}
