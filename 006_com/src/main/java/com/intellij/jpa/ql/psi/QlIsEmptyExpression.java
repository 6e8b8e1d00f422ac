/*
 * An is-empty test over the one expression from getExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlIsEmptyExpression extends QlExpression {
  QlExpression getExpression();
}
