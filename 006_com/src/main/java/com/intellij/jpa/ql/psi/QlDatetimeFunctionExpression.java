/*
 * A datetime function expression kind, visited by visitDatetimeFunctionExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlDatetimeFunctionExpression extends QlExpression {
}
