package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELLiteralExpression;

/** A SpEL literal: a string, number, boolean or null. */
public interface SpringELLiteralExpression extends SpringELExpression, ELLiteralExpression {
}
