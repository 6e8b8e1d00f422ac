package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** An expression with a qualifier before it: {@code a.b}, {@code a[b]}. */
public interface JSQualifiedExpression extends JSExpression {
  /** The expression before the dot or bracket; null where there is none. */
  @Nullable JSExpression getQualifier();
}
