/*
 * A literal expression kind with no members beyond QlExpression's.
 */
package com.intellij.jpa.ql.psi;

public interface QlBooleanLiteral extends QlExpression {
}
