package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A statement that holds an expression. */
public interface JSStatementExpressionOwner extends JSStatement {
  @Nullable JSExpression getExpression();
}
