package com.intellij.lang.javascript.psi;

/**
 * Two expressions joined by a comma ({@code a = 1, b = 2}).
 */
public interface JSCommaExpression extends JSBinaryExpression {
}
