package com.intellij.jpa.ql.psi;

/** An expression of an operator between the expression on its left and the one on its right. */
public interface QlBinaryExpression extends QlExpression {
  QlExpression getLeft();

  QlExpression getRight();
}
