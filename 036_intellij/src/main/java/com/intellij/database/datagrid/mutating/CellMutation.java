/*
 * Carries a cell's model row, model column and new value as one immutable mutation; the nested
 * Builder collects the three pieces one by one and build() hands them to the constructor.
 */
package com.intellij.database.datagrid.mutating;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.ModelIndex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A new value for one cell of the grid: its row, its column and the value. */
public class CellMutation implements MutationData {
  private final ModelIndex<DataConsumer.Row> myRow;
  private final ModelIndex<DataConsumer.Column> myColumn;
  /**
   * May be null, so a cell can be set to null.
   */
  private final Object myValue;

  public CellMutation(@NotNull ModelIndex<DataConsumer.Row> row, @NotNull ModelIndex<DataConsumer.Column> column, @Nullable Object value) {
    myRow = row;
    myColumn = column;
    myValue = value;
  }

  public @NotNull ModelIndex<DataConsumer.Row> getRow() {
    return myRow;
  }

  public @NotNull ModelIndex<DataConsumer.Column> getColumn() {
    return myColumn;
  }

  @Override
  public @Nullable Object getValue() {
    return myValue;
  }

  /** Collects a cell and its value, then makes the mutation. */
  public static class Builder {
    /**
     * Fields not yet set are null when build() runs, and build() passes them on as they are.
     */
    private ModelIndex<DataConsumer.Row> myRow;
    private ModelIndex<DataConsumer.Column> myColumn;
    private Object myValue;

    /**
     * Each setter returns this so calls chain; setting a field twice keeps the last value.
     */
    public @NotNull Builder row(@NotNull ModelIndex<DataConsumer.Row> row) {
      myRow = row;
      return this;
    }

    public @NotNull Builder column(@NotNull ModelIndex<DataConsumer.Column> column) {
      myColumn = column;
      return this;
    }

    public @NotNull Builder value(@Nullable Object value) {
      myValue = value;
      return this;
    }

    /**
     * Each call makes a new mutation from the current fields, so one builder can produce several.
     */
    public @NotNull CellMutation build() {
      return new CellMutation(myRow, myColumn, myValue);
    }
  }
}
