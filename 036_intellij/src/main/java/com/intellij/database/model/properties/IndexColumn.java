package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * A column (or expression) of an index, and whether it is sorted descending. In a model's text it is one line: the
 * name, with " desc" after it for a descending one.
 */
public final class IndexColumn {
  private static final String DESC = " desc";

  public final @NotNull String name;
  public final boolean descending;

  public IndexColumn(@NotNull String name, boolean descending) {
    this.name = name;
    this.descending = descending;
  }

  public @NotNull String export() {
    return descending ? name + DESC : name;
  }

  public static @NotNull IndexColumn read(@NotNull String line) {
    boolean desc = line.endsWith(DESC);
    return new IndexColumn(desc ? line.substring(0, line.length() - DESC.length()) : line, desc);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof IndexColumn && ((IndexColumn)o).name.equals(name) && ((IndexColumn)o).descending == descending;
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, descending);
  }

  @Override
  public String toString() {
    return export();
  }
}
