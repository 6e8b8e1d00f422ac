package com.intellij.lang.javascript.psi;

/** A variable declared in a function or block with {@code let}, {@code const} or {@code var}. */
public interface JSLocalVariable extends JSVariable {
}
