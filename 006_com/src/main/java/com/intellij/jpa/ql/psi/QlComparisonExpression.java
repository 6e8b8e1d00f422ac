/*
 * A binary expression; its left and right come from QlBinaryExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlComparisonExpression extends QlBinaryExpression {
}
