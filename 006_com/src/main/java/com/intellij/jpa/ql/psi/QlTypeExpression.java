/*
 * A type expression kind declaring nothing beyond QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlTypeExpression extends QlExpression {
}
