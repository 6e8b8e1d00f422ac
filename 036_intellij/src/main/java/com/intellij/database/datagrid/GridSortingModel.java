package com.intellij.database.datagrid;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import java.util.EventListener;
import java.util.List;

/** How a grid's rows are ordered: its columns' sort orders, first the most significant; its listeners told of changes. */
public interface GridSortingModel<Row, Column> {
  boolean isSortingEnabled();

  void setSortingEnabled(boolean enabled);

  @NotNull List<RowSortOrder<ModelIndex<Column>>> getOrdering();

  void setOrdering(@NotNull List<RowSortOrder<ModelIndex<Column>>> ordering);

  void addListener(@NotNull Listener listener, @NotNull Disposable parent);

  interface Listener extends EventListener {
    void orderingChanged();
  }
}
