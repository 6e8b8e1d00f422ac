package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The model of a grid of a query's result: rows and columns as the query gave them. */
public class DataGridListModel extends GridListModelBase<DataConsumer.Row, DataConsumer.Column> {
  @Override
  protected @Nullable Object getValue(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column) {
    return column.getValue(row);
  }

  @Override
  protected void setValue(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column, @Nullable Object value) {
    column.setValue(row, value);
  }
}
