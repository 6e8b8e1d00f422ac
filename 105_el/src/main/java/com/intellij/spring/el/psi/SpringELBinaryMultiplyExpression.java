package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELBinaryExpression;

import java.util.List;

/** {@code *}, {@code /}, {@code %}, {@code div}, {@code mod} and the power {@code ^}. */
public interface SpringELBinaryMultiplyExpression extends SpringELExpression, ELBinaryExpression {
  List<SpringELExpression> getELExpressionList();
}
