package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/** An object pattern: {@code {a, b: c, ...rest}}. */
public interface JSDestructuringObject extends JSDestructuringContainer {
  /** Its properties in order, the rest one among them. */
  JSDestructuringProperty @NotNull [] getProperties();
}
