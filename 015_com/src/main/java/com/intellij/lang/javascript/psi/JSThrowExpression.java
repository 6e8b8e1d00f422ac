package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A throw written as an expression, {@code a ?? throw e}. */
public interface JSThrowExpression extends JSExpression {
  @Nullable JSExpression getExpression();
}
