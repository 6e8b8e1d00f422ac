package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELExpressionHolder;

/** The node that holds the expressions of one SpEL fragment. */
public interface SpringELExpressionHolder extends ELExpressionHolder {
}
