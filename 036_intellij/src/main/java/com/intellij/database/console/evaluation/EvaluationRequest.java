/*
 * Runs one isolated query for an expression evaluation and completes a future with the outcome
 * once the last row arrives. Columns and row batches come in through the DataRequest callbacks,
 * hence the volatile column array and concurrent row list. afterLastRowAdded converts the rows,
 * builds a null, empty or table result, completes the future and disposes the request. dispose
 * only sets a flag that makes a pending completion skip its work.
 */
package com.intellij.database.console.evaluation;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;

public class EvaluationRequest extends DataRequest.IsolatedQueryRequest implements Disposable {

  protected final Project myProject;
  protected final DbDataSource mySource;
  protected final CompletableFuture<DatabaseExpressionEvaluator.Result> myFuture;

  private final List<DataConsumer.Row> myRows;

  private volatile DataConsumer.Column[] myColumns;

  private volatile boolean myDisposed;

  EvaluationRequest(@NotNull DataRequest.OwnerEx owner,
                    @NotNull Project project,
                    @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future,
                    @NotNull String query,
                    @NotNull DbDataSource source) {
    super(owner, query, DataRequest.newConstraints(0, 10, 0, 0), null);
    myProject = project;
    myFuture = future;
    mySource = source;

    // Batches are appended by callbacks and read later when the result is built, so a concurrent
    // list is used.
    myRows = ContainerUtil.createConcurrentList();
  }

  @Override
  public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column @NotNull [] columns, int firstRowNum) {
    // Each call replaces the earlier array; only the last one seen is used for the result.
    myColumns = columns;
  }

  @Override
  public void updateColumns(@NotNull DataRequest.Context context, DataConsumer.Column @NotNull [] columns) {
    myColumns = columns;
  }

  @Override
  public void addRows(@NotNull DataRequest.Context context, @NotNull List<DataConsumer.Row> rows) {
    myRows.addAll(rows);
  }

  @Override
  public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
    // If the request was disposed before this runs, it returns early and leaves the future
    // uncompleted.
    DbUIUtil.invokeLaterIfNeeded(() -> {
      if (myDisposed) return;

      // Loading is finished when this request returned fewer rows than a full batch.
      boolean loaded = myRows.size() < EvaluationResultFetcher.BATCH_SIZE;
      if (myColumns != null) {
        // Rows are converted in place for the source's DBMS before any result is built.
        ObjectFormatter.convertRows(myRows, Arrays.asList(myColumns), mySource.getDbms());
      }
      // No column array gives null; no rows and zero columns give EmptyResult; anything else,
      // including zero rows with columns, becomes a table result.
      DatabaseExpressionEvaluator.Result result =
        myColumns == null ? null :
        myRows.isEmpty() && myColumns.length == 0 ? new OwnerBasedExpressionEvaluator.EmptyResult() : createTableResult(loaded);
      myFuture.complete(result);

      Disposer.dispose(this);
    });
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  @NotNull
  private AbstractTableResult createTableResult(boolean loaded) {
    List<DataConsumer.Column> columns = Arrays.asList(myColumns);
    SqlLanguageDialect sqlDialect = DbSqlUtil.getSqlDialect(mySource);
    // When a table is matched from the query and columns, the result is a DasTableResult tied to
    // it; otherwise it is a plain TableResult.
    DasTable table = DbSqlUtil.detectTable(myProject, sqlDialect, mySource, null, query, null, columns);
    // The fetcher gets a copy of the rows, so later changes to myRows do not reach it.
    EvaluationResultFetcher evaluationResultFetcher = createFetcher(new ArrayList<>(myRows), columns, loaded);

    return table == null
           ? new AbstractTableResult.TableResult(mySource.getDbms(), evaluationResultFetcher)
           : new AbstractTableResult.DasTableResult(mySource.getDbms(), evaluationResultFetcher, table);
  }

  @NotNull
  protected EvaluationResultFetcher createFetcher(@NotNull List<DataConsumer.Row> rows, @NotNull List<DataConsumer.Column> columns, boolean loaded) {
    return new EvaluationResultFetcher(rows, columns, myProject, (DataRequest.OwnerEx)owner, mySource, query, loaded);
  }

  @Override
  public void dispose() {
    myDisposed = true;
  }
}
