package com.intellij.database.dump;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.remote.jdbc.LobInfo;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Writes out data (a grid's rows, a query's results). */
public final class DumpHandler {
  private DumpHandler() {
  }

  /** The rows a grid holds. */
  public static final class GridHandler {
    private GridHandler() {
    }

    /** Whether any cell holds only the first part of its value (a large object read in part). */
    public static boolean hasTruncatedData(@NotNull List<DataConsumer.Column> columns, @NotNull List<DataConsumer.Row> rows) {
      for (DataConsumer.Row row : rows) {
        for (DataConsumer.Column column : columns) {
          Object value = column.getValue(row);
          if (value instanceof LobInfo && ((LobInfo<?>)value).isTruncated()) return true;
        }
      }
      return false;
    }
  }
}
