/*
 * A join expression kind declaring nothing beyond QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlJoinExpression extends QlExpression {
}
