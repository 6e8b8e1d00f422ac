package com.intellij.lang.javascript.psi;

/**
 * An element that may be given an initial value: a variable, a parameter, a destructuring element.
 */
public interface JSInitializerOwner extends JSElement {
}
