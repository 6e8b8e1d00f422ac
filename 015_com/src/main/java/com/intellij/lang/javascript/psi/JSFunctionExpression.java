package com.intellij.lang.javascript.psi;

/**
 * A function written as an expression.
 */
public interface JSFunctionExpression extends JSFunction, JSExpression {
}
