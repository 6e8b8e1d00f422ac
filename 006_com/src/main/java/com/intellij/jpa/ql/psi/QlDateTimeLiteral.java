/*
 * A date-time literal expression kind adding no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlDateTimeLiteral extends QlExpression {
}
