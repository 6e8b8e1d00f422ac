/*
 * An is-null test over the one expression from getExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlIsNullExpression extends QlExpression {
  QlExpression getExpression();
}
