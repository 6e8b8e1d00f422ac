/*
 * An expression kind wrapping one subexpression, read by getExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlCollectionExpression extends QlExpression {
  QlExpression getExpression();
}
