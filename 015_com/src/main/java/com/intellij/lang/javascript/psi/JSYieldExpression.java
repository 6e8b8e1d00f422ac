package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** {@code yield e} or {@code yield* e}. */
public interface JSYieldExpression extends JSExpression {
  @Nullable JSExpression getExpression();

  /** Whether it yields each value of an iterable: {@code yield* e}. */
  default boolean isIterable() {
    return getNode().findChildByType(com.intellij.lang.javascript.JSTokenTypes.MULT) != null;
  }
}
