package com.intellij.lang.javascript.psi;

/** An element whose code runs in a scope of its own: a file, a function, a class's body. */
public interface JSExecutionScope extends JSElement {
}
