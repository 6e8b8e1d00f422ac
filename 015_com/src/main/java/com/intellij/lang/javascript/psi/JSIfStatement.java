package com.intellij.lang.javascript.psi;

/** {@code if (c) a else b}. */
public interface JSIfStatement extends JSStatement, JSThenableElement<JSStatement> {
}
