/*
 * Serves query results to the UI in small steps: rows are loaded from the database in batches and
 * then exposed a few at a time. Rows come from the constructor and from RowsLoadRequest, which
 * converts them and appends them to the shared row list. fetch and count each post a request on
 * the owner's data producer and keep it in myCurrentRequest until it is processed, so only one
 * runs at a time; a call made while busy just runs its callback. count saves the total from a
 * generated count query so the row count can be exact before all rows are loaded.
 */
package com.intellij.database.console.evaluation;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.run.actions.TransactionAction;
import com.intellij.database.script.generator.dml.DmlGenerator;
import com.intellij.database.script.generator.dml.DmlTaskKt;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EvaluationResultFetcher {

  /**
   * Number of rows made visible per fetch step, smaller than the database batch, so loaded rows
   * are shown in several steps.
   */
  private static final int FETCH_SIZE = 2;
  /**
   * Rows asked for per database request; a batch shorter than this marks the result as fully
   * loaded.
   */
  public static final int BATCH_SIZE = 10;

  protected final DbDataSource mySource;
  protected final Project myProject;

  private final List<DataConsumer.Row> myRows;
  private final List<DataConsumer.Column> myColumns;

  private final DataRequest.OwnerEx myOwnerEx;
  private final String myQuery;

  /**
   * Holds the pending request, or null when idle; it is set before the request is posted and
   * cleared on processing.
   */
  private final AtomicReference<DataRequest> myCurrentRequest;
  /**
   * True once no more rows remain in the database, so myRows is the whole result.
   */
  private boolean myLoaded;
  /**
   * How many rows of myRows are exposed through getRows.
   */
  private int myFetched;
  // -1 until the rows have been counted
  private long myCount;

  EvaluationResultFetcher(@NotNull List<DataConsumer.Row> rows,
                          @NotNull List<DataConsumer.Column> columns,
                          @NotNull Project project,
                          @NotNull DataRequest.OwnerEx ex,
                          @NotNull DbDataSource source,
                          @NotNull String query,
                          boolean loaded) {
    myRows = rows;
    myColumns = columns;
    myProject = project;
    myOwnerEx = ex;
    mySource = source;
    myQuery = query;
    myLoaded = loaded;
    myCurrentRequest = new AtomicReference<>();
    myCount = -1;
  }

  public @NotNull Dbms getDbms() {
    return mySource.getDbms();
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull List<DataConsumer.Row> getRows() {
    // Only the exposed prefix is returned, even if more rows are already cached.
    return ContainerUtil.getFirstItems(myRows, myFetched);
  }

  public long getRowCount() {
    // The database count is used only while rows are still missing. For example, with 10 rows
    // cached, a counted 25 and loading unfinished, this returns 25; once loaded, it returns the
    // cached size.
    return myLoaded || myCount == -1 ? myRows.size() : myCount;
  }

  public boolean isRowCountPrecise() {
    return myCount != -1 || myLoaded;
  }

  public int getFetchSize() {
    return FETCH_SIZE;
  }

  public @NotNull List<DataConsumer.Column> getColumns() {
    return myColumns;
  }

  public void fetchCached() {
    fetchCached(null);
  }

  public void fetch(@NotNull Runnable callback) {
    // Cached rows are served first; the database is queried only when every cached row is exposed
    // and loading is not finished.
    if (isBusy(callback) || fetchCached(callback)) return;

    // The current exposed count is passed as the offset constraint, with BATCH_SIZE as the limit.
    RowsLoadRequest request = resetStateOnProcessed(new RowsLoadRequest(myOwnerEx, getQuery(myFetched, BATCH_SIZE), myFetched, BATCH_SIZE));
    myCurrentRequest.set(request);
    request.getPromise().onProcessed(v -> DbUIUtil.invokeLaterIfNeeded(() -> {
      // Only FETCH_SIZE more rows are exposed, clamped to what was actually added. For example, 3
      // exposed and 2 cached gives 2, not 5.
      myFetched = Math.min(myFetched + FETCH_SIZE, myRows.size());
      callback.run();
    }));
    // The request is stored before posting so isBusy already reports true while it runs.
    myOwnerEx.getMessageBus().getDataProducer().processRequest(request);
  }

  public void count(@NotNull Runnable callback) {
    if (isBusy(callback)) return;

    // The anonymous request's myCount refers to the fetcher's field, so the count is visible to
    // getRowCount.
    myCurrentRequest.set(resetStateOnProcessed(new DataRequest.RawRequest(myOwnerEx) {
      @Override
      public void processRaw(DataRequest.Context context, DatabaseConnection connection) throws Exception {
        try {
          String alias = DbImplUtil.findFreeAlias(myProject, mySource.getDbms(), myQuery, "t");
          String countQuery = getCountQuery(alias);
          // A null count query leaves the count at -1, so the row count stays imprecise.
          if (countQuery != null) myCount = DbImplUtil.getCount(connection, countQuery);
        }
        finally {
          // The callback runs even when counting throws, so the UI is never left waiting.
          DbUIUtil.invokeLaterIfNeeded(callback);
        }
      }
    }));
    myOwnerEx.getMessageBus().getDataProducer().processRequest(myCurrentRequest.get());
  }

  /**
   * Start and size are ignored here, so the base query is sent unchanged and paging relies on the
   * request constraints.
   */
  protected @NotNull String getQuery(int start, int load) {
    return myQuery;
  }

  /**
   * Wraps the query in a DBMS-specific count-all statement under the given alias; null if the
   * generator cannot wrap it.
   */
  protected @Nullable String getCountQuery(@NotNull String alias) {
    DdlBuilder builder = DbImplUtil.createBuilderForUIExec(mySource.getDbms(), mySource);
    DmlGenerator.Companion.Result result = DmlUtilKt.dmlGenerator(mySource.getDbms()).wrap(
      builder, myQuery, myProject, DmlTaskKt.countAll().version(mySource.getVersion()).alias(alias).build());
    return result == null ? null : result.getStatement();
  }

  public boolean canFetch() {
    // True while cached rows remain hidden, or while the database may still hold more rows.
    return myRows.size() > myFetched || !myLoaded;
  }

  public boolean isBusy() {
    return myCurrentRequest.get() != null;
  }

  private boolean fetchCached(@Nullable Runnable callback) {
    // Returns false only when every cached row is exposed and loading is unfinished. Once loaded,
    // it returns true even with nothing new to show.
    if (myFetched >= myRows.size() && !myLoaded) return false;

    // For example, 5 cached rows with 4 exposed gives min(6, 5) = 5.
    myFetched = Math.min(myFetched + FETCH_SIZE, myRows.size());
    if (callback != null) callback.run();
    return true;
  }

  private boolean isBusy(@NotNull Runnable callback) {
    if (isBusy()) {
      callback.run();
      return true;
    }
    return false;
  }

  private <T extends DataRequest> @NotNull T resetStateOnProcessed(@NotNull T request) {
    // Clearing on processing, whatever the outcome, frees the fetcher for the next fetch or count.
    request.getPromise().onProcessed(v -> myCurrentRequest.set(null));
    return request;
  }

  /**
   * Request that loads one batch and appends the converted rows to the fetcher's shared row list.
   */
  protected class RowsLoadRequest extends DataRequest.IsolatedQueryRequest {
    private int myCount;

    protected RowsLoadRequest(@NotNull DataRequest.OwnerEx owner, @NotNull String query, int loaded, int toLoad) {
      super(owner, query, DataRequest.newConstraints(loaded, toLoad, 0, 0), null);
    }

    /**
     * Columns from the result set are ignored; rows are formatted with the columns given at
     * construction.
     */
    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column @NotNull [] columns, int firstRowNum) {
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> rows) {
      // Falls back to Dbms.UNKNOWN when the owner's DBMS cannot be determined.
      Dbms dbms = ObjectUtils.chooseNotNull(TransactionAction.getDbms(context.request.owner), Dbms.UNKNOWN);
      ObjectFormatter.convertRows(rows, myColumns, dbms);
      myRows.addAll(rows);
      // This is the request's own counter, which shadows the fetcher's count field, and it tallies
      // rows received in this batch.
      myCount += rows.size();
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      // Loading is finished when this request returned fewer rows than a full batch.
      myLoaded = myCount < BATCH_SIZE;
    }

    public int getCount() {
      return myCount;
    }
  }
}
