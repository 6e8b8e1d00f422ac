package com.intellij.lang.javascript.psi;

/** An expression that may be written with optional chaining, as a?.b or a?.(). */
public interface JSElvisOwner extends JSElement {
  /** Whether it is written with `?.`. */
  boolean isElvis();
}
