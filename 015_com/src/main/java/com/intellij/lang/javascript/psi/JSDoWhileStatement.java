package com.intellij.lang.javascript.psi;

/** {@code do body while (c)}. */
public interface JSDoWhileStatement extends JSLoopStatement, JSConditionOwner {
}
