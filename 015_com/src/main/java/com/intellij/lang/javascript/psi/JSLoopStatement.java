package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A loop: for, for-in, for-of, while, do-while. */
public interface JSLoopStatement extends JSStatement {
  @Nullable JSStatement getBody();

  /** The condition that keeps the loop going; null where it has none. */
  @Nullable JSExpression getCondition();
}
