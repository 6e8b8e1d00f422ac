/*
 * An expression kind that holds one reference expression.
 */
package com.intellij.jpa.ql.psi;

public interface QlKeyValueExpression extends QlExpression {
  QlReferenceExpression getReferenceExpression();
}
