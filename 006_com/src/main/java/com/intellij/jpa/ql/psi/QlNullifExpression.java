/*
 * A nullif expression kind declaring no accessors of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlNullifExpression extends QlExpression {
}
