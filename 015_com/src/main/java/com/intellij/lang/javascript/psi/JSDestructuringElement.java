package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A pattern with the value it takes apart: {@code [a, b] = value} or {@code {a} = value}. */
public interface JSDestructuringElement extends JSInitializerOwner {
  /** The pattern; null where it is missing. */
  @Nullable JSDestructuringContainer getTarget();
}
