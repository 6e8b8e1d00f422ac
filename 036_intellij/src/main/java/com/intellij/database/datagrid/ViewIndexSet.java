/*
 * Holds view positions of rows or of columns and maps them, one at a time through ViewIndex, to
 * the model's indexes in the same order.
 */
package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/** Rows or columns at positions as the grid shows them. */
public final class ViewIndexSet<S> {
  private final int[] myValues;
  private final boolean myRows;

  private ViewIndexSet(int[] values, boolean rows) {
    // The array is cloned, so later writes to the caller's varargs array do not change the set.
    myValues = values.clone();
    myRows = rows;
  }

  public static <R> @NotNull ViewIndexSet<R> forRows(@NotNull Grid<R, ?> grid, int @NotNull ... values) {
    return new ViewIndexSet<>(values, true);
  }

  public static <C> @NotNull ViewIndexSet<C> forColumns(@NotNull Grid<?, C> grid, int @NotNull ... values) {
    return new ViewIndexSet<>(values, false);
  }

  /** The model's indexes that the grid shows at these positions. */
  public @NotNull ModelIndexSet<S> toModel(@NotNull Grid<?, ?> grid) {
    int[] result = new int[myValues.length];
    for (int i = 0; i < result.length; i++) {
      // The casts only fit the generic type; the row flag alone decides which converter the
      // ViewIndex uses.
      ViewIndex<S> index = myRows ? ViewIndex.forRow((Grid<S, ?>)grid, myValues[i]) : ViewIndex.forColumn((Grid<?, S>)grid, myValues[i]);
      // Example: view rows {0, 2} with a converter mapping 0 to 5 and 2 to 1 give model rows {5,
      // 1}; order and duplicates are kept.
      result[i] = index.toModel(grid).asInteger();
    }
    return myRows ? ModelIndexSet.forRows(grid, result) : ModelIndexSet.forColumns(grid, result);
  }
}
