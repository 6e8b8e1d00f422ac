package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Told when a data grid's selection or content changes. */
public interface DataGridListener {
  default void onSelectionChanged(@NotNull DataGrid dataGrid) {
  }

  /** The content changed on behalf of the requestor (null where it is not known). */
  default void onContentChanged(@NotNull DataGrid dataGrid, @Nullable Object requestor) {
  }
}
