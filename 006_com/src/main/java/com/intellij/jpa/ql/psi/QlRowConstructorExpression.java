/*
 * A row constructor expression kind declaring no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlRowConstructorExpression extends QlExpression {
}
