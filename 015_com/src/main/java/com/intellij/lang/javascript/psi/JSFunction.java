package com.intellij.lang.javascript.psi;

/**
 * A function: a declaration, an expression (an arrow function among them), a method or an object's function property.
 */
public interface JSFunction extends JSElement {
  /** Whether it is written with =>. */
  boolean isArrowFunction();
}
