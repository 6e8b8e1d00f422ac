package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELVariable;

/** A name in a SpEL expression: a bean, a variable, a property or a method. */
public interface SpringELVariable extends SpringELExpression, ELVariable {
}
