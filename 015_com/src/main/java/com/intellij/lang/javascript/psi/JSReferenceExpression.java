package com.intellij.lang.javascript.psi;

/**
 * A name, possibly qualified: x, a.b.
 */
public interface JSReferenceExpression extends JSExpression {
  /** The last name; null where it is missing. */
  String getReferenceName();

  /** The expression before the dot; null where there is none. */
  JSExpression getQualifier();
}
