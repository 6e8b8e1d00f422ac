package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.psi.jsp.el.ELExpression;

/** An implicit variable that walks its own members when an expression after it is resolved. */
public interface JspImplicitVariableWithCustomResolve {
  default boolean process(ELExpression element, ELElementProcessor processor) {
    return true;
  }
}
