package com.intellij.lang.javascript.psi;

/** A statement of a lone {@code ;}. */
public interface JSEmptyStatement extends JSStatement {
}
