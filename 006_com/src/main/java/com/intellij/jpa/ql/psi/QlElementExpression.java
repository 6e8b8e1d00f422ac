/*
 * An expression kind with no accessors of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlElementExpression extends QlExpression {
}
