package com.intellij.spring.el.psi;

/** {@code new a.b.Type(args)}. */
public interface SpringELNewExpression extends SpringELExpression {
  SpringELQualifiedType getELQualifiedType();

  /** The constructor's arguments. */
  SpringELParameterList getELParameterList_2();
}
