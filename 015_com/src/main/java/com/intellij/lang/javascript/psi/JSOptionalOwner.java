package com.intellij.lang.javascript.psi;

/** An element that may be left out: an optional parameter or property. */
public interface JSOptionalOwner {
  boolean isOptional();
}
