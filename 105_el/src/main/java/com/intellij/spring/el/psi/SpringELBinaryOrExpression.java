package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELBinaryExpression;

import java.util.List;

/** {@code a or b}, {@code a || b}. */
public interface SpringELBinaryOrExpression extends SpringELExpression, ELBinaryExpression {
  List<SpringELExpression> getELExpressionList();
}
