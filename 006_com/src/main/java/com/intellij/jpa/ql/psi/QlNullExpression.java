/*
 * A null expression kind with no members beyond QlExpression's.
 */
package com.intellij.jpa.ql.psi;

public interface QlNullExpression extends QlExpression {
}
