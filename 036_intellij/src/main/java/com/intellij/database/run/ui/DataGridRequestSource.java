/*
 * Carries the state of one request made from a grid. The grid and the optional requestor are fixed
 * at construction. Whoever handles the request fills in the rows, the error flag, the
 * force-success flag and the update count. getRows returns the live list, so callers add rows to
 * it directly rather than through a setter.
 */
package com.intellij.database.run.ui;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.DataConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** A request made from a grid: the rows it sends, whether an error was reported, the update count. */
public class DataGridRequestSource implements GridRequestSource.RequestSource {
  private final DataGrid myGrid;
  private final Object myRequestor;
  /**
   * getRows hands out this same instance, so rows added through the getter are the rows the
   * request carries.
   */
  private final List<ModelIndex<DataConsumer.Row>> myRows = new ArrayList<>();
  private boolean myErrorReported;
  private boolean myForceSuccess;
  /**
   * Stays -1 until setUpdateCount is called; any int is accepted, negatives included.
   */
  private int myUpdateCount = -1;

  public DataGridRequestSource(@NotNull DataGrid grid, @Nullable Object requestor) {
    myGrid = grid;
    myRequestor = requestor;
  }

  public @NotNull DataGrid getGrid() {
    return myGrid;
  }

  public @Nullable Object getRequestor() {
    return myRequestor;
  }

  public @NotNull List<ModelIndex<DataConsumer.Row>> getRows() {
    return myRows;
  }

  public boolean isErrorReported() {
    return myErrorReported;
  }

  public void setErrorReported(boolean reported) {
    myErrorReported = reported;
  }

  public int getUpdateCount() {
    return myUpdateCount;
  }

  public void setUpdateCount(int count) {
    myUpdateCount = count;
  }

  public boolean isForceSuccess() {
    return myForceSuccess;
  }

  public void setForceSuccess(boolean forceSuccess) {
    myForceSuccess = forceSuccess;
  }
}
