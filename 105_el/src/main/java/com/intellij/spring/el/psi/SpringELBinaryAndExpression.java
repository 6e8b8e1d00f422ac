package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELBinaryExpression;

import java.util.List;

/** {@code a and b}, {@code a && b}. */
public interface SpringELBinaryAndExpression extends SpringELExpression, ELBinaryExpression {
  List<SpringELExpression> getELExpressionList();
}
