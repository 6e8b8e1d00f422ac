/*
 * A numeric literal expression kind that adds no members.
 */
package com.intellij.jpa.ql.psi;

public interface QlNumericLiteral extends QlExpression {
}
