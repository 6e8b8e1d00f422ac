package com.intellij.database.run.ui;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.GridMutator;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.datagrid.ModelIndexSet;
import org.jetbrains.annotations.NotNull;

/** A grid's pending changes, as its hook-up's mutator keeps them. */
public class GridDataSupport {
  private final DataGrid myGrid;

  public GridDataSupport(@NotNull DataGrid grid) {
    myGrid = grid;
  }

  public boolean hasPendingChanges() {
    GridMutator<DataConsumer.Row, DataConsumer.Column> mutator = myGrid.getDataHookup().getMutator();
    return mutator != null && mutator.hasPendingChanges();
  }

  /** The cells' changes are dropped, inserted rows removed and deleted rows kept. */
  public void revert(@NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull ModelIndexSet<DataConsumer.Column> columns) {
    if (myGrid.getDataHookup().getMutator() instanceof GridMutator.RowsMutator<DataConsumer.Row, DataConsumer.Column> mutator) {
      mutator.revert(GridRequestSource.create(myGrid, null), rows, columns);
    }
  }
}
