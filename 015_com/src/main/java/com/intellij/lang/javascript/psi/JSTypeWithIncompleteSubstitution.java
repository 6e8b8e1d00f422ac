package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type that substitution leaves partly generic, until it is substituted completely. */
public interface JSTypeWithIncompleteSubstitution extends JSType {
  @NotNull JSType substituteCompletely();

  /** The type substituted completely, null stays null. */
  static @Nullable JSType substituteCompletely(@Nullable JSType type) {
    return type instanceof JSTypeWithIncompleteSubstitution ? ((JSTypeWithIncompleteSubstitution)type).substituteCompletely() : type;
  }
}
