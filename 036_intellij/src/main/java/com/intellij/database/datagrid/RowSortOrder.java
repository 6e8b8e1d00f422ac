/*
 * Pairs one column with a sort direction; the column's type stays generic, and asc and desc are
 * shorthand for the constructor with a fixed Type.
 */
package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/** How the rows are sorted by one column: ascending, descending or not at all. */
public final class RowSortOrder<C> {
  /**
   * UNSORTED has no factory method and is reached only through the constructor.
   */
  public enum Type {ASC, DESC, UNSORTED}

  private final C myColumn;
  private final Type myOrder;

  public RowSortOrder(@NotNull C column, @NotNull Type order) {
    myColumn = column;
    myOrder = order;
  }

  public static <C> @NotNull RowSortOrder<C> asc(@NotNull C column) {
    return new RowSortOrder<>(column, Type.ASC);
  }

  public static <C> @NotNull RowSortOrder<C> desc(@NotNull C column) {
    return new RowSortOrder<>(column, Type.DESC);
  }

  public @NotNull C getColumn() {
    return myColumn;
  }

  public @NotNull Type getOrder() {
    return myOrder;
  }
}
