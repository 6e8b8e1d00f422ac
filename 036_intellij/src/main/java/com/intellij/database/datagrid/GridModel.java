package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A grid's rows and columns. */
public interface GridModel<Row, Column> {
  int getRowCount();

  int getColumnCount();

  @Nullable Row getRow(@NotNull ModelIndex<Row> row);

  @NotNull List<Row> getRows();

  @Nullable Column getColumn(@NotNull ModelIndex<Column> column);

  @NotNull List<Column> getColumns();

  /** The columns at the indices (those the model has), in the indices' order. */
  default @NotNull List<Column> getColumns(@NotNull ModelIndexSet<Column> indices) {
    List<Column> result = new java.util.ArrayList<>();
    for (ModelIndex<Column> index : indices.asList()) {
      Column column = getColumn(index);
      if (column != null) result.add(column);
    }
    return result;
  }

  @NotNull ModelIndexSet<Row> getRowIndices();

  @NotNull ModelIndexSet<Column> getColumnIndices();

  @Nullable Object getValueAt(@NotNull ModelIndex<Row> row, @NotNull ModelIndex<Column> column);

  /** Whether the model is being filled, so that its listeners wait for the end. */
  boolean isUpdatingNow();
}
