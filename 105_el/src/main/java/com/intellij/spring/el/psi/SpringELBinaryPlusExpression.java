package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELBinaryExpression;

import java.util.List;

/** {@code a + b}, {@code a - b}. */
public interface SpringELBinaryPlusExpression extends SpringELExpression, ELBinaryExpression {
  List<SpringELExpression> getELExpressionList();
}
