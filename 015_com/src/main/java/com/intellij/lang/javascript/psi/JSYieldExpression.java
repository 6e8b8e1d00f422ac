package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** {@code yield e} or {@code yield* e}. */
public interface JSYieldExpression extends JSExpression {
  @Nullable JSExpression getExpression();
}
