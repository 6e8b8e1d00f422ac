package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/** Loads the pages of a grid's data; each call carries the source that asked for it. */
public interface GridLoader<Row, Column> {
  void reloadCurrentPage(@NotNull GridRequestSource<Row, Column> source);

  void loadNextPage(@NotNull GridRequestSource<Row, Column> source);

  void loadPreviousPage(@NotNull GridRequestSource<Row, Column> source);

  void loadLastPage(@NotNull GridRequestSource<Row, Column> source);

  void loadFirstPage(@NotNull GridRequestSource<Row, Column> source);

  void updateTotalRowCount(@NotNull GridRequestSource<Row, Column> source);

  void applyFilter(@NotNull GridRequestSource<Row, Column> source);

  void load(@NotNull GridRequestSource<Row, Column> source, int offset);
}
