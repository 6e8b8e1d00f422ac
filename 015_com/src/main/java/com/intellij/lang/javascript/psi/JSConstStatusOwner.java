package com.intellij.lang.javascript.psi;

/** An element that may be constant: a {@code const} variable, a {@code readonly} property. */
public interface JSConstStatusOwner {
  boolean isConst();
}
