/*
 * An expression node whose one operand is reached by getExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlAggregateExpression extends QlExpression {
  QlExpression getExpression();
}
