package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** {@code with (e) statement}. */
public interface JSWithStatement extends JSStatement {
  @Nullable JSExpression getExpression();
}
