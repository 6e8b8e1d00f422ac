package com.intellij.lang.javascript.psi;

/** {@code while (c) body}. */
public interface JSWhileStatement extends JSLoopStatement, JSConditionOwner {
}
