/*
 * An expression of one operand with lower and upper bound expressions.
 */
package com.intellij.jpa.ql.psi;

public interface QlBetweenExpression extends QlExpression {
  QlExpression getOperand();

  QlExpression getLowerBound();

  QlExpression getUpperBound();
}
