package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;
import java.util.regex.Pattern;

/**
 * A column (or expression) of an index, and whether it is sorted descending or what of it is indexed (Cassandra's
 * {@code keys}, {@code entries}, {@code full}). In a model's text it is one line: the name, with " desc" after it for a
 * descending one, or {@code modifier(name)}.
 */
public final class IndexColumn {
  private static final String DESC = " desc";
  private static final Pattern MODIFIED = Pattern.compile("(keys|values|entries|full)\\(.+\\)");

  public final @NotNull String name;
  public final boolean descending;
  public final @Nullable String modifier;

  public IndexColumn(@NotNull String name, boolean descending) {
    this.name = name;
    this.descending = descending;
    this.modifier = null;
  }

  public IndexColumn(@NotNull String name, @Nullable String modifier) {
    this.name = name;
    this.descending = false;
    this.modifier = modifier;
  }

  public @NotNull String export() {
    return modifier != null ? modifier + "(" + name + ")" : descending ? name + DESC : name;
  }

  public static @NotNull IndexColumn read(@NotNull String line) {
    int p = line.indexOf('(');
    if (MODIFIED.matcher(line).matches()) return new IndexColumn(line.substring(p + 1, line.length() - 1), line.substring(0, p));
    boolean desc = line.endsWith(DESC);
    return new IndexColumn(desc ? line.substring(0, line.length() - DESC.length()) : line, desc);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof IndexColumn && ((IndexColumn)o).name.equals(name) && ((IndexColumn)o).descending == descending &&
           Objects.equals(((IndexColumn)o).modifier, modifier);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, descending, modifier);
  }

  @Override
  public String toString() {
    return export();
  }
}
