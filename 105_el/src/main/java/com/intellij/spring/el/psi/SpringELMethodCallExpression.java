/*
 * Method-call node whose argument list is typed as a SpEL parameter list.
 */
package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELMethodCallExpression;

/** {@code name(args)}, {@code qualifier.name(args)}. */
public interface SpringELMethodCallExpression extends SpringELExpression, ELMethodCallExpression {
  @Override
  SpringELParameterList getELParameterList();
}
