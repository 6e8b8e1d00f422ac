package com.intellij.lang.javascript.psi;

/**
 * An expression.
 */
public interface JSExpression extends JSElement {
}
