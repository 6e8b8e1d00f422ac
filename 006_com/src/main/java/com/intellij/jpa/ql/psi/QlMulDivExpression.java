/*
 * A binary expression; QlVisitor routes it through visitBinaryExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlMulDivExpression extends QlBinaryExpression {
}
