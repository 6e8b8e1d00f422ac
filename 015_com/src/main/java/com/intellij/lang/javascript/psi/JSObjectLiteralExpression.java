package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An object literal, { a: 1, ...b }. */
public interface JSObjectLiteralExpression extends JSExpression {
  JSProperty @NotNull [] getProperties();

  /** The properties and the spreads, in their order. */
  JSElement @NotNull [] getPropertiesIncludingSpreads();

  @Nullable JSProperty findProperty(@NotNull String name);

  /** Its first property, or null. */
  @Nullable JSProperty getFirstProperty();

  default boolean isEmpty() {
    return getPropertiesIncludingSpreads().length == 0;
  }
}
