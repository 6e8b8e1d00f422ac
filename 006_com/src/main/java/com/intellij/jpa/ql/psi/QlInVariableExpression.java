/*
 * An expression kind holding one reference expression, read by getReferenceExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlInVariableExpression extends QlExpression {
  QlReferenceExpression getReferenceExpression();
}
