package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A choice between two branches by a condition: {@code if (c) a else b}, {@code c ? a : b}. */
public interface JSThenableElement<T extends JSElement> extends JSConditionOwner {
  @Nullable T getThen();

  @Nullable T getElse();
}
