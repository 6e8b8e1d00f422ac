package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A property reached by an index, as a[b]. */
public interface JSIndexedPropertyAccessExpression extends JSQualifiedExpression, JSElvisOwner {
  @Nullable JSExpression getQualifier();

  /** The expression indexed, as {@link #getQualifier()}. */
  default @Nullable JSExpression getQualifier_2() {
    return getQualifier();
  }

  @Nullable JSExpression getIndexExpression();
}
