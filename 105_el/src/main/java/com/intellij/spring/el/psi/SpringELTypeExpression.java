/*
 * Type reference node; getELQualifiedType gives the qualified name inside the parentheses.
 */
package com.intellij.spring.el.psi;

/** {@code T(a.b.Type)}. */
public interface SpringELTypeExpression extends SpringELExpression {
  SpringELQualifiedType getELQualifiedType();
}
