package com.intellij.database;

import org.jetbrains.annotations.NotNull;

/** An extension point whose extensions are registered per database system. */
public class DbmsExtension<T> {
  private final String myName;

  public DbmsExtension(@NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }
}
