/*
 * A member-of test with a left and a right expression.
 */
package com.intellij.jpa.ql.psi;

public interface QlMemberOfExpression extends QlExpression {
  QlExpression getLeft();

  QlExpression getRight();
}
