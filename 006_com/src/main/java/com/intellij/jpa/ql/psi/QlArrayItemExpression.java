/*
 * An expression built from a left and a right subexpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlArrayItemExpression extends QlExpression {
  QlExpression getLeft();

  QlExpression getRight();
}
