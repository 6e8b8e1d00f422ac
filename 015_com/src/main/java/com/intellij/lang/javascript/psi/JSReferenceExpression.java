package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

/**
 * A name, possibly qualified: x, a.b.
 */
public interface JSReferenceExpression extends JSExpression {
  /** The last name; null where it is missing. */
  String getReferenceName();

  /** The leaf of the last name; null where it is missing. */
  PsiElement getReferenceNameElement();

  /** The expression before the dot; null where there is none. */
  JSExpression getQualifier();

  /** The last name, as {@link #getReferenceName()}. */
  default String getReferencedName() {
    return getReferenceName();
  }

  /** Whether the name follows an optional-chaining {@code ?.} rather than a dot. */
  boolean isElvis();
}
