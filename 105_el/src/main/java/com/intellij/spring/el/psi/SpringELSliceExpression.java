/*
 * Index node; getFrom and getIndex narrow the inherited return types to SpringELExpression.
 */
package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELSliceExpression;

/** {@code from[index]}. */
public interface SpringELSliceExpression extends SpringELExpression, ELSliceExpression {
  @Override
  SpringELExpression getFrom();

  @Override
  SpringELExpression getIndex();
}
