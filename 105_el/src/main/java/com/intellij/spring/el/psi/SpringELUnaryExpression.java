package com.intellij.spring.el.psi;

/** {@code !a}, {@code not a}, {@code -a}, {@code ++a} and the like. */
public interface SpringELUnaryExpression extends SpringELExpression {
}
