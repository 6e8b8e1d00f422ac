package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** An element that has a type: declared, or worked out from the code. */
public interface JSTypeOwner {
  @Nullable JSType getJSType();
}
