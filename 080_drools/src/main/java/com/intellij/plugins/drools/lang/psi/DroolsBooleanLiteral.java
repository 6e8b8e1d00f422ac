/*
 * Expression element for the literal true or false.
 */
package com.intellij.plugins.drools.lang.psi;

public interface DroolsBooleanLiteral extends DroolsExpression {
}
