package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELBinaryExpression;

import java.util.List;

/** A comparison: {@code ==}, {@code !=}, {@code <} and the like, their word forms, {@code instanceof}, {@code matches}, {@code between}. */
public interface SpringELBinaryRelationalExpression extends SpringELExpression, ELBinaryExpression {
  List<SpringELExpression> getELExpressionList();
}
