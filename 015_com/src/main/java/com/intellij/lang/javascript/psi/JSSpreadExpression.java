package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A spread, ...a, in an array, an object or the arguments of a call. */
public interface JSSpreadExpression extends JSExpression {
  @Nullable JSExpression getExpression();
}
