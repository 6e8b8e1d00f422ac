package com.intellij.lang.javascript.psi;

/**
 * The pattern of a destructuring: an array or object pattern.
 */
public interface JSDestructuringContainer extends JSElement {
}
