package com.intellij.database.util;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/** The namespaces (databases, schemas) where unqualified names are looked up, in order; the first is the current one. */
public final class SearchPath {
  public final @NotNull List<ObjectPath> elements;

  private SearchPath(@NotNull List<ObjectPath> elements) {
    this.elements = elements;
  }

  @Contract("null->null;!null->!null")
  public static @Nullable SearchPath of(@Nullable ObjectPath path) {
    return path == null ? null : new SearchPath(Collections.singletonList(path));
  }

  /** The search path of the paths, or none when there are none. */
  public static @Nullable SearchPath of(@Nullable List<ObjectPath> paths) {
    return paths == null || paths.isEmpty() ? null : new SearchPath(List.copyOf(paths));
  }

  public static @NotNull List<ObjectPath> getElements(@Nullable SearchPath path) {
    return path == null ? Collections.emptyList() : path.elements;
  }

  public static @Nullable ObjectPath getCurrent(@Nullable SearchPath path) {
    return path == null ? null : path.getCurrent();
  }

  public @NotNull ObjectPath getCurrent() {
    return elements.get(0);
  }

  @Override
  public boolean equals(Object o) {
    return this == o || o instanceof SearchPath && elements.equals(((SearchPath)o).elements);
  }

  @Override
  public int hashCode() {
    return elements.hashCode();
  }

  @Override
  public String toString() {
    return elements.toString();
  }
}
