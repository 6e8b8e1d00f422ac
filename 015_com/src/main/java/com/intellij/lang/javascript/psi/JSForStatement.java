package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** {@code for (init; c; update) body}. */
public interface JSForStatement extends JSLoopStatement, JSConditionOwner, JSVariableDeclaringScope {
  /** The declaration in its first part, {@code let i = 0}; null where that part is an expression or empty. */
  @Nullable JSVarStatement getVarDeclaration();

  /** The expression in its first part, null where it is a declaration or empty. */
  @Nullable JSExpression getInitialization();

  @Nullable JSExpression getUpdate();
}
