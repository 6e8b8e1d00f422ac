package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/** An index of a table over its columns or expressions. */
public interface DasIndex extends DasTableChild {
  /** The order of an index column. */
  enum Sorting {NONE, ASC, DESC}

  @NotNull MultiRef<? extends DasTypedObject> getColumnsRef();

  boolean isUnique();

  boolean isFunctionBased();

  /** The order the index keeps the column in. */
  @NotNull Sorting getColumnSorting(@NotNull DasTypedObject column);
}
