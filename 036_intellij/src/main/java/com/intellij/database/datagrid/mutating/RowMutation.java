package com.intellij.database.datagrid.mutating;

import com.intellij.database.datagrid.DataConsumer;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A row of the grid and the values to write into it; mutations sort by row number. */
public class RowMutation implements QueryData, Comparable<RowMutation> {
  private final DataConsumer.Row myRow;
  private final List<ColumnQueryData> myData;

  public RowMutation(@NotNull DataConsumer.Row row, @NotNull List<ColumnQueryData> data) {
    myRow = row;
    myData = data;
  }

  public @NotNull DataConsumer.Row getRow() {
    return myRow;
  }

  public @NotNull List<ColumnQueryData> getData() {
    return myData;
  }

  @Override
  public int compareTo(@NotNull RowMutation o) {
    return Integer.compare(myRow.rowNum, o.myRow.rowNum);
  }
}
