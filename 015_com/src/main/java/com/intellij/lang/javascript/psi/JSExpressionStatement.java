package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** An expression standing as a statement. */
public interface JSExpressionStatement extends JSStatementExpressionOwner {
  @Nullable JSExpression getExpression();
}
