/*
 * A binary expression that redeclares getOperator, the token between its operands.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.tree.IElementType;

public interface QlPlusMinusExpression extends QlBinaryExpression {
  IElementType getOperator();
}
