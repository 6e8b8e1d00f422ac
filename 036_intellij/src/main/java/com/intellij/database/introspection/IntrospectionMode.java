package com.intellij.database.introspection;

import org.jetbrains.annotations.NotNull;

/** How a schema is read: all of it anew, only what changed since it was last read, or only some of its objects. */
public enum IntrospectionMode {
  FULL("F"),
  INCREMENT("I"),
  FRAGMENT("R");

  public final @NotNull String code;
  public final boolean full;
  public final boolean increment;
  public final boolean fragment;

  IntrospectionMode(@NotNull String code) {
    this.code = code;
    full = code.equals("F");
    increment = code.equals("I");
    fragment = code.equals("R");
  }
}
