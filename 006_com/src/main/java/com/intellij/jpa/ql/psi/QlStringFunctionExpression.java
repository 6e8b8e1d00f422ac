/*
 * A string function expression kind that adds no members.
 */
package com.intellij.jpa.ql.psi;

public interface QlStringFunctionExpression extends QlExpression {
}
