package com.intellij.lang.javascript.psi;

/**
 * An expression in parentheses.
 */
public interface JSParenthesizedExpression extends JSExpression {
}
