/*
 * Bean reference node; getELVariable gives the name after the at sign.
 */
package com.intellij.spring.el.psi;

/** {@code @beanName}. */
public interface SpringELBeanReferenceExpression extends SpringELExpression {
  SpringELVariable getELVariable();
}
