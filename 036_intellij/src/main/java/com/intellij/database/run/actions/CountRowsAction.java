/*
 * Two ways to count a grid's rows. The action asks the grid's loader to refresh its total row
 * count. The static countRows instead wraps the hook-up's query in a count-all statement built by
 * the DBMS's DML generator. It sends that statement through the hook-up's data producer as a raw
 * query and returns a future at once. The first value of the first row received completes the
 * future; if the request ends with none set, the future fails.
 */
package com.intellij.database.run.actions;

import com.intellij.concurrency.AsyncFutureFactory;
import com.intellij.concurrency.AsyncFutureResult;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.script.generator.dml.DmlGenerator;
import com.intellij.database.script.generator.dml.DmlTaskKt;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Counts the rows of a grid's whole query (not only the page it shows), in the grid's session. */
public class CountRowsAction extends DumbAwareAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataGrid grid = e.getData(com.intellij.database.DatabaseDataKeys.DATA_GRID_KEY);
    // The request source marks the refresh as coming from this grid and this action.
    if (grid != null) grid.getDataHookup().getLoader().updateTotalRowCount(com.intellij.database.datagrid.GridRequestSource.create(grid, this));
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid grid = e.getData(com.intellij.database.DatabaseDataKeys.DATA_GRID_KEY);
    // Only a database hook-up has a query to count; any other grid hides the action.
    e.getPresentation().setEnabledAndVisible(grid != null && grid.getDataHookup() instanceof DatabaseGridDataHookUp);
  }

  public static @NotNull AsyncFutureResult<Long> countRows(@NotNull DataGrid grid) {
    return countRows(grid.getDataHookup());
  }

  /** The number of rows the hook-up's query gives, counted by the database; a failure where it has no query to count. */
  public static @NotNull AsyncFutureResult<Long> countRows(@NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp) {
    AsyncFutureResult<Long> result = AsyncFutureFactory.getInstance().createAsyncFutureResult();
    // Any other hook-up leaves the query and the count null, so the future fails below.
    DatabaseGridDataHookUp databaseHookUp = hookUp instanceof DatabaseGridDataHookUp h ? h : null;
    String query = databaseHookUp == null ? null : databaseHookUp.getUnlimitedQueryText(false);
    DmlGenerator.Companion.Result count = query == null ? null :
      DmlUtilKt.dmlGenerator(databaseHookUp.getDbms()).wrap(DbImplUtil.createBuilderForUIExec(databaseHookUp.getDbms(), null), query,
                                                           hookUp.getProject(), DmlTaskKt.countAll().build());
    if (count == null) {
      result.setException(new IllegalStateException("No query to count the rows of"));
      return result;
    }
    // The anonymous subclass keeps rows out of the grid and reads the count into the future.
    DataRequest request = new DataRequest.RawQueryRequest(databaseHookUp, count.getStatement(), DataRequest.newConstraints(0, 1, 0, 0)) {
      @Override
      public void addRows(@NotNull Context context, List<DataConsumer.Row> rows) {
        // Takes the first column of the first row; an empty batch or a row with no columns sets
        // nothing. For example, a row holding 42L sets 42, and a row holding the text "42" is
        // parsed to 42.
        Object value = rows.isEmpty() || rows.get(0).values.length == 0 ? null : rows.get(0).values[0];
        if (value instanceof Number number) result.set(number.longValue());
        else if (value != null) result.set(Long.parseLong(value.toString()));
      }
    };
    // If no row set a value by the time the request is processed, the future is failed rather than
    // left pending.
    request.getPromise().onProcessed(v -> {
      if (!result.isDone()) result.setException(new IllegalStateException("The rows were not counted"));
    });
    // The future is returned before the count arrives; addRows or the handler above completes it
    // later.
    databaseHookUp.getMessageBus().getDataProducer().processRequest(request);
    return result;
  }
}
