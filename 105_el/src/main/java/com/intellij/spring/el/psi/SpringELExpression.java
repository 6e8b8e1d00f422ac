package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELExpression;

/** A SpEL expression node. */
public interface SpringELExpression extends ELExpression {
}
