package com.intellij.spring.el.psi;

/** {@code a ? b : c} and the Elvis form {@code a ?: b}. */
public interface SpringELConditionalExpression extends SpringELExpression {
}
