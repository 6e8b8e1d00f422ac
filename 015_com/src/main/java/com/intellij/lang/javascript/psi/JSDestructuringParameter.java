package com.intellij.lang.javascript.psi;

/**
 * A parameter written as a pattern: function f({a, b}) or catch ([e]).
 */
public interface JSDestructuringParameter extends JSInitializerOwner {
  /** Its pattern; null where it is missing. */
  JSDestructuringContainer getTarget();
}
