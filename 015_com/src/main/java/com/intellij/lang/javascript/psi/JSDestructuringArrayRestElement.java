package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** The rest of an array pattern, {@code ...rest} or {@code ...[a, b]}. */
public interface JSDestructuringArrayRestElement extends JSElement {
  /** The variable the rest goes to, null where it is a pattern. */
  @Nullable JSVariable getVariable();

  /** The pattern the rest is taken apart by, null where it is a variable. */
  @Nullable JSDestructuringElement getPattern();
}
