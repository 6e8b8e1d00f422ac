package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/** The index of a row or a column in a grid's model. */
public final class ModelIndex<S> extends Index {
  public final int value;
  private final boolean myRow;

  private ModelIndex(int value, boolean row) {
    this.value = value;
    myRow = row;
  }

  /** A row's index, in the grid or model given. */
  public static <S> @NotNull ModelIndex<S> forRow(@NotNull Object gridOrModel, int value) {
    return new ModelIndex<>(value, true);
  }

  /** A column's index, in the grid or model given. */
  public static <S> @NotNull ModelIndex<S> forColumn(@NotNull Object gridOrModel, int value) {
    return new ModelIndex<>(value, false);
  }

  public int asInteger() {
    return value;
  }

  public boolean isRow() {
    return myRow;
  }

  /** The position at which the grid shows this row (or column). */
  @SuppressWarnings("unchecked")
  public @NotNull ViewIndex<S> toView(@NotNull Grid<?, ?> grid) {
    RawIndexConverter converter = grid.getRawIndexConverter();
    return myRow ? ViewIndex.forRow((Grid<S, ?>)grid, converter.row2View().applyAsInt(value))
                 : ViewIndex.forColumn((Grid<?, S>)grid, converter.column2View().applyAsInt(value));
  }

  /** Whether the model has a row (or column) of this index. */
  public boolean isValid(@NotNull GridModel<?, ?> model) {
    return value >= 0 && value < (myRow ? model.getRowCount() : model.getColumnCount());
  }

  /** Whether the grid's model has a row (or column) of this index. */
  public boolean isValid(@NotNull DataGrid grid) {
    return isValid(grid.getDataModel(com.intellij.database.run.ui.DataAccessType.DATABASE_DATA));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ModelIndex<?> i && i.value == value && i.myRow == myRow;
  }

  @Override
  public int hashCode() {
    return value * 2 + (myRow ? 1 : 0);
  }

  @Override
  public String toString() {
    return (myRow ? "row " : "column ") + value;
  }
}
