package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** {@code return e;}. */
public interface JSReturnStatement extends JSStatement {
  /** The value returned; null for a bare {@code return;}. */
  @Nullable JSExpression getExpression();
}
