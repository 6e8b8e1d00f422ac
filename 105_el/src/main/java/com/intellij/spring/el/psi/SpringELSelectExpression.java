/*
 * Field-access node; getFrom narrows the inherited return type to SpringELExpression.
 */
package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELSelectExpression;

/** {@code from.field}, {@code from?.field}. */
public interface SpringELSelectExpression extends SpringELExpression, ELSelectExpression {
  @Override
  SpringELExpression getFrom();
}
