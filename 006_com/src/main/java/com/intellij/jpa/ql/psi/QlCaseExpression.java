/*
 * A case expression that exposes one subexpression through getExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlCaseExpression extends QlExpression {
  QlExpression getExpression();
}
