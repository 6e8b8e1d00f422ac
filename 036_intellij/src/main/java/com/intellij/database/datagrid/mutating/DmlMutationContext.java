package com.intellij.database.datagrid.mutating;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.model.DasTable;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** The rows that one insert, update or delete request changes, the grid's columns, and the table they are in. */
public class DmlMutationContext {
  private final List<RowMutation> myMutations;
  private final List<DataConsumer.Column> myColumns;
  private final DasTable myTable;

  public DmlMutationContext(@NotNull List<RowMutation> mutations, @NotNull List<DataConsumer.Column> columns, @NotNull DasTable table) {
    myMutations = mutations;
    myColumns = columns;
    myTable = table;
  }

  public @NotNull List<RowMutation> getMutations() {
    return myMutations;
  }

  public @NotNull List<DataConsumer.Column> getColumns() {
    return myColumns;
  }

  public @NotNull DasTable getTable() {
    return myTable;
  }
}
