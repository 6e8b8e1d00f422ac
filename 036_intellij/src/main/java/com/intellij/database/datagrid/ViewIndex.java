package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/** The position of a row or a column as the grid shows it (sorted, moved), which its raw index converter maps to the model's. */
public final class ViewIndex<S> extends Index {
  private final int myValue;
  private final boolean myRow;

  private ViewIndex(int value, boolean row) {
    myValue = value;
    myRow = row;
  }

  public static <R> @NotNull ViewIndex<R> forRow(@NotNull Grid<R, ?> grid, int value) {
    return new ViewIndex<>(value, true);
  }

  public static <C> @NotNull ViewIndex<C> forColumn(@NotNull Grid<?, C> grid, int value) {
    return new ViewIndex<>(value, false);
  }

  @Override
  public int asInteger() {
    return myValue;
  }

  /** Whether the grid shows a row (or column) at this position. */
  public boolean isValid(@NotNull DataGrid grid) {
    return myValue >= 0 && myValue < (myRow ? grid.getVisibleRows().size() : grid.getVisibleColumns().size());
  }

  /** The model's index that the grid shows at this position. */
  public @NotNull ModelIndex<S> toModel(@NotNull Grid<?, ?> grid) {
    RawIndexConverter converter = grid.getRawIndexConverter();
    return myRow ? ModelIndex.forRow(grid, converter.row2Model().applyAsInt(myValue))
                 : ModelIndex.forColumn(grid, converter.column2Model().applyAsInt(myValue));
  }
}
