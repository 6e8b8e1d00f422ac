/*
 * A string literal expression kind that adds no members.
 */
package com.intellij.jpa.ql.psi;

public interface QlStringLiteral extends QlExpression {
}
