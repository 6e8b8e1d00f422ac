package com.intellij.lang.javascript.psi;

/**
 * An array pattern: [a, , b].
 */
public interface JSDestructuringArray extends JSDestructuringContainer {
  /** Its elements, in their order. */
  JSInitializerOwner[] getElements();
}
