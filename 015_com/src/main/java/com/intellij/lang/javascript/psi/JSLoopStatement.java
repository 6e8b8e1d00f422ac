package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A loop: for, for-in, for-of, while, do-while. */
public interface JSLoopStatement extends JSStatement {
  @Nullable JSStatement getBody();
}
