package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/** The grid's selected cells, as indexes into its model. */
public interface SelectionModel<Row, Column> {
  @NotNull ModelIndexSet<Row> getSelectedRows();

  @NotNull ModelIndexSet<Column> getSelectedColumns();

  /** The lead selected row, or an invalid index when none is selected. */
  @NotNull ModelIndex<Row> getSelectedRow();

  @NotNull ModelIndex<Column> getSelectedColumn();

  int getSelectedRowCount();

  default int getSelectedColumnCount() {
    return getSelectedColumns().size();
  }

  /** Selects the row alone, scrolling to it when asked. */
  void setRowSelection(@NotNull ModelIndex<Row> row, boolean scroll);

  void setColumnSelection(@NotNull ModelIndexSet<Column> columns, boolean scroll);
}
