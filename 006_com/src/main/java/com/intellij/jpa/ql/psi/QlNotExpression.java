/*
 * A negation wrapping the one expression from getExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlNotExpression extends QlExpression {
  QlExpression getExpression();
}
