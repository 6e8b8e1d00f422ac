package com.intellij.database.datagrid.mutating;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A statement's text, its parameter values and where each placeholder stands in the text. */
public class RowQueryData implements QueryData {
  private final List<ColumnQueryData> myData;
  private final int[] myOffsets;
  private final String mySql;

  public RowQueryData(@NotNull List<ColumnQueryData> data, int @NotNull [] offsets, @NotNull String sql) {
    myData = data;
    myOffsets = offsets;
    mySql = sql;
  }

  public @NotNull List<ColumnQueryData> getData() {
    return myData;
  }

  public int @NotNull [] getOffsets() {
    return myOffsets;
  }

  public @NotNull String getSql() {
    return mySql;
  }
}
