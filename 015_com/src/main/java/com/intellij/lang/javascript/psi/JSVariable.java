package com.intellij.lang.javascript.psi;

/**
 * A declared variable.
 */
public interface JSVariable extends JSInitializerOwner {
}
