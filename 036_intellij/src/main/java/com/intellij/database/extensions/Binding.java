package com.intellij.database.extensions;

import org.jetbrains.annotations.NotNull;

/** A name under which a value is given to an extension script; T is the value's type. */
public final class Binding<T> {
  private final String myName;

  public Binding(@NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }
}
