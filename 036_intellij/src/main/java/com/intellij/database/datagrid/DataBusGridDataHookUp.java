/*
 * Connects a data grid to a data bus. The constructor wraps the given bus in a bridge filtered for
 * this owner, registers a busy counter and an auditor, and subscribes the loader as a consumer.
 * Grid navigation calls on the loader become DataRequests sent through the bridge's producer. Each
 * request is stored with its source in myRequestSourceMap so later callbacks for rows, errors,
 * update counts and totals can reach the source that asked. Subclasses supply query text, data
 * source, page size and transaction handling through overridable hooks.
 */
package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.run.TxMarkerAuditor;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DataBusGridDataHookUp extends GridDataHookUpBase<DataConsumer.Row, DataConsumer.Column> implements DataRequest.OwnerEx, TxMarkerAuditor.TxMarkerHolder {
  /**
   * Registered on the bridge bus as an auditor in the constructor; getBusyCount reports its count.
   */
  protected final DataAuditor.BusyCounter myBusyCounter;
  protected final DataGridListModel myModel;
  /**
   * The loader keeps page start and end here as row numbers where pageStart - 1 is the zero-based
   * offset of the page's first row.
   */
  protected final GridPagingModelImpl.MultiPage<DataConsumer.Row, DataConsumer.Column> myPageModel;
  protected final DataBusLoader myLoader;

  /**
   * Keys are weak, so an entry can disappear once its request is no longer referenced elsewhere;
   * every lookup therefore tolerates null.
   */
  protected final Map<DataRequest, GridRequestSource<DataConsumer.Row, DataConsumer.Column>> myRequestSourceMap = new WeakHashMap<>();
  private final BridgeDataBus myMessageBus;

  protected DataBusGridDataHookUp(@NotNull Project project, @NotNull DataBus.Consuming messageBus) {
    super(project);
    // setDataBus later replaces the bus behind this same bridge object, which is what auditors and
    // the consumer are registered on.
    myMessageBus = new BridgeDataBus(this, messageBus.filterFor(this));
    myBusyCounter = new DataAuditor.BusyCounter();
    myMessageBus.addAuditor(myBusyCounter);
    myModel = new DataGridListModel();
    myPageModel = new GridPagingModelImpl.MultiPage<>(myModel);

    // createLoader and createAuditor are called from this constructor, before any subclass field
    // initializers run, so overrides must not depend on subclass instance state.
    myLoader = createLoader();
    myMessageBus.addAuditor(createAuditor());
    // The loader is added last and receives data through a wrapper built by
    // DataGridUtil.createEDTSafeWrapper rather than directly.
    myMessageBus.addConsumer(DataGridUtil.createEDTSafeWrapper(myLoader, this));
  }

  protected void setDataBus(@NotNull DataBus.Consuming bus) {
    myMessageBus.setDataBus(bus);
  }

  protected @NotNull DataAuditor createAuditor() {
    return new BusAuditor();
  }

  @Override
  public @NotNull DataGridListModel getModel() {
    return myModel;
  }

  @Override
  public @NotNull GridPagingModel<DataConsumer.Row, DataConsumer.Column> getPageModel() {
    return myPageModel;
  }

  @Override
  public @NotNull DataBusLoader getLoader() {
    return myLoader;
  }

  @Override
  public int getBusyCount() {
    return myBusyCounter.getCount();
  }

  @Override
  public void cancelRequests() {
    // The cancel request carries this hook-up as owner.
    getMessageBus().getDataProducer().processRequest(new DataRequest.Cancel(this));
  }

  @Override
  public @NotNull DataBus.Consuming getMessageBus() {
    return myMessageBus;
  }

  @Override
  public @NotNull DataRequest.TxMarker getCurrentTx() {
    // The base class tracks no transaction; subclasses that do must override both this and
    // setCurrentTx.
    return DataRequest.NONE;
  }

  @Override
  public void setCurrentTx(@NotNull DataRequest.TxMarker txMarker) {
  }

  @Override
  public void setAutoCommit(boolean autoCommit) {
    // With the no-op setCurrentTx above, this has no effect unless a subclass overrides it.
    setCurrentTx(autoCommit ? DataRequest.AUTO_COMMIT : DataRequest.START_NEW);
  }

  @SuppressWarnings("DialogTitleCapitalization")
  @Override
  public @NlsSafe @NotNull String getDisplayName() {
    // Falls back to an empty string before any query text is known.
    return StringUtil.notNullize(myLoader.getQueryText());
  }


  @Override
  public void dispose() {

  }

  public int getResultSetIndex() {
    return myLoader.getResultSetIndex();
  }

  public @Nullable String getQueryText() {
    return myLoader.getQueryText();
  }

  /**
   * The base implementation ignores ordered and returns the current query text unchanged.
   */
  public @Nullable String getUnlimitedQueryText(boolean ordered) {
    return getQueryText();
  }

  protected @NotNull DataBusLoader createLoader() {
    return new DataBusLoader();
  }

  /**
   * Records the source for the request, attaches a completion handler, then dispatches.
   * WHEN_PROCESSED reloads the current page whether or not the request succeeded; WHEN_DONE
   * reloads only on success; otherwise requestFinished reports the outcome. A reload issues a new
   * request with DO_NOT_RELOAD, and that request's completion reports to the source.
   */
  protected void processRequest(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                                @NotNull DataRequest request,
                                ReloadPolicy reloadPolicy) {
    myRequestSourceMap.put(request, source);
    request.getPromise().onProcessed(aVoid -> {
      boolean isSucceeded = request.getPromise().isSucceeded();
      if (reloadPolicy == ReloadPolicy.WHEN_PROCESSED || (reloadPolicy == ReloadPolicy.WHEN_DONE && isSucceeded)) {
        myLoader.reloadCurrentPage(source);
      }
      else {
        requestFinished(source, isSucceeded, reloadPolicy);
      }
    });
    myMessageBus.getDataProducer().processRequest(request);
  }

  /**
   * Override point; the base ignores reloadPolicy and only notifies the source.
   */
  protected void requestFinished(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                                 boolean isSucceeded,
                                 ReloadPolicy reloadPolicy) {
    notifyRequestFinished(source, isSucceeded);
  }

  /**
   * Null in the base class, so getDbms returns null and getDatabaseDialect asks DbImplUtil for the
   * dialect of a null Dbms.
   */
  public @Nullable DbDataSource getDataSource() {
    return null;
  }

  public @Nullable Dbms getDbms() {
    var dataSource = getDataSource();
    if (dataSource == null) {
      return null;
    }
    return dataSource.getDbms();
  }

  public @NotNull DatabaseDialectEx getDatabaseDialect() {
    return DbImplUtil.getDatabaseDialect(getDbms());
  }

  /**
   * Hook letting subclasses request a page size other than the paging model's for a given source.
   */
  protected int getPageSizeForRequest(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
    return myPageModel.getPageSize();
  }

  /**
   * Offset, limit and ordering passed to createQueryText; a null field means that part is absent
   * and is exposed as an empty OptionalInt.
   */
  public static final class QueryAttributes {

    private final Integer limit;
    private final Integer offset;
    private final boolean ordered;

    private QueryAttributes(@Nullable Integer offset, @Nullable Integer limit, boolean ordered) {
      this.offset = offset;
      this.limit = limit;
      this.ordered = ordered;
    }

    public boolean isOrdered() {
      return ordered;
    }

    public @NotNull OptionalInt offset() {
      return offset == null ? OptionalInt.empty() : OptionalInt.of(offset);
    }

    public @NotNull OptionalInt limit() {
      return limit == null ? OptionalInt.empty() : OptionalInt.of(limit);
    }

    public static @NotNull QueryAttributes unlimited(boolean ordered) {
      return new QueryAttributes(null, null, ordered);
    }

    public static @NotNull QueryAttributes limited(int offset, int limit, boolean order) {
      return new QueryAttributes(offset, limit, order);
    }
  }

  protected enum ReloadPolicy {
    WHEN_DONE, WHEN_PROCESSED, DO_NOT_RELOAD
  }

  /**
   * Acts both as the bus consumer that fills the models and as the grid loader that issues page
   * requests.
   */
  public class DataBusLoader implements DataConsumer, GridLoader<DataConsumer.Row, DataConsumer.Column> {
    private String myQueryText;
    /**
     * Set by invalidateQuery and cleared whenever setQueryText runs.
     */
    private boolean myQueryInvalidated;
    /**
     * Set by invalidateRowCount and cleared at the end of setColumns, forcing the total row count
     * back to 0 on the next setColumns.
     */
    private boolean myTotalRowCountInvalidated;

    private int myResultSetIndex;
    /**
     * Stays -1 until the first setColumns, so afterLastRowAdded skips trimming until then.
     */
    private int myRowsLoaded = -1;

    @Override
    public void setColumns(@NotNull DataRequest.Context context,
                           int resultSetIndex,
                           DataConsumer.Column @NotNull [] columns,
                           int firstRowNum) {
      // Must be computed before setQueryText below overwrites myQueryText.
      boolean sameQuery = Objects.equals(myQueryText, context.getQuery());
      if (!sameQuery || myTotalRowCountInvalidated) {
        myPageModel.setTotalRowCount(0, false);
      }
      // End is set one below start to mark an empty page until rows arrive, e.g. firstRowNum 51
      // gives start 51, end 50.
      myPageModel.setPageStart(firstRowNum);
      myPageModel.setPageEnd(firstRowNum - 1);
      myRowsLoaded = 0;

      // Paired with setUpdatingNow(false) in afterLastRowAdded.
      myModel.setUpdatingNow(true);
      myResultSetIndex = resultSetIndex;
      setQueryText(context.getQuery());
      setCurrentTx(context.txMarker);

      columns = prepareColumns(columns);
      boolean sameColumns = sameColumnsAsInModel(columns);
      // When query and columns match, old rows stay so addRows overwrites them in place; any stale
      // tail is trimmed in afterLastRowAdded.
      if (!sameQuery || !sameColumns) {
        myModel.removeRows(0, myModel.getRowCount());
        myModel.setColumns(Arrays.asList(columns));
      }
      validateRowCount();
    }

    @Override
    public void updateColumns(@NotNull DataRequest.Context context, DataConsumer.Column @NotNull [] columns) {
      columns = prepareColumns(columns);
      boolean sameColumns = sameColumnsAsInModel(columns);
      if (!sameColumns) {
        myModel.setColumns(Arrays.asList(columns));
      }
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> rows) {
      if (rows.isEmpty()) return;
      // Only the first batch after setColumns sets the page start; every batch moves the page end
      // and writes at index myRowsLoaded. Batches of three rows then two, numbered 51 to 55, give
      // start 51, end 55 and myRowsLoaded 5.
      if (myRowsLoaded == 0) {
        myPageModel.setPageStart(rows.get(0).rowNum);
      }
      myPageModel.setPageEnd(rows.get(rows.size() - 1).rowNum);
      myModel.setRows(myRowsLoaded, rows);
      myRowsLoaded += rows.size();
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      // Removes rows left over from a longer previous result, e.g. 10 model rows with 5 loaded
      // removes indices 5 to 9.
      if (myRowsLoaded >= 0 && myRowsLoaded < myModel.getRowCount()) {
        int rowsToRemove = myModel.getRowCount() - myRowsLoaded;
        myModel.removeRows(myModel.getRowCount() - rowsToRemove, rowsToRemove);
      }
      myModel.setUpdatingNow(false);
      // The source may be null if the request's weak map entry is gone.
      setTotalRowCount(myRequestSourceMap.get(context.request), total);
    }

    protected void setTotalRowCount(@Nullable GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, int total) {
      // Updates only when the total grows or the page end equals it; the flag is true once the
      // page end reaches the total. Old total 0, page end 50, total 51 gives (51, false); page end
      // 50 and total 50 give (50, true).
      if (total > myPageModel.getTotalRowCount() || myPageModel.getPageEnd() == total) {
        myPageModel.setTotalRowCount(total, myPageModel.getPageEnd() >= total);
      }
    }

    @Override
    public void reloadCurrentPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      reloadCurrentPage(source, null);
    }

    protected void reloadCurrentPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, @Nullable ReloadPolicy reloadPolicy) {
      load(source, getCurrentPageOffset(), reloadPolicy);
    }

    private int getCurrentPageOffset() {
      // Clamped at 0, e.g. pageStart 51 gives offset 50; pageStart 0 before any load gives 0.
      return Math.max(0, myPageModel.getPageStart() - 1);
    }

    @Override
    public void loadNextPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      // The page end row number equals the zero-based offset of the next row, e.g. pageEnd 100
      // loads from offset 100.
      load(source, myPageModel.getPageEnd());
    }

    @Override
    public void loadPreviousPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      // pageStart 101 with page size 50 gives max(0, 101 - 50 - 1) = 50.
      load(source, Math.max(0, myPageModel.getPageStart() - myPageModel.getPageSize() - 1));
    }

    @Override
    public void loadLastPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      int pageSize = myPageModel.getPageSize();
      // The offset is negative: page size 50 gives -51, and a page size of 0 or less falls back to
      // 100, giving -101.
      load(source, -(pageSize > 0 ? pageSize : 100) - 1);
    }

    @Override
    public void loadFirstPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      load(source, 0);
    }

    @Override
    public void updateTotalRowCount(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      // The base sends no request and at once reports the source finished unsuccessfully;
      // applyFilter below does the same.
      notifyRequestFinished(source, false);
    }

    @Override
    public void applyFilter(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      notifyRequestFinished(source, false);
    }

    public @Nullable String getQueryText() {
      return myQueryText;
    }

    public int getResultSetIndex() {
      return myResultSetIndex;
    }

    public void invalidateQuery() {
      myQueryInvalidated = true;
    }

    @Override
    public void load(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, int offset) {
      load(source, offset, null);
    }

    protected void load(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, int offset, @Nullable ReloadPolicy reloadPolicy) {
      // The filter text is applied first, then the query text is rebuilt for the offset; a null
      // query ends the request as failed without touching the bus.
      tryApplyCurrentFilterText();
      int queryOffset = updateQueryText(offset, source);
      if (myQueryText == null) {
        notifyRequestFinished(source, false);
      }
      else {
        DataRequest.OwnerEx owner = DataBusGridDataHookUp.this;
        // The offset goes into the query or into the result, never both. With page size 50 and
        // offset 100: offset support yields queryOffset 100 and resultOffset 0, otherwise
        // queryOffset 0 and resultOffset 100 over a query limited to 151 rows.
        int resultOffset = queryOffset == 0 ? offset : 0;
        int pageSize = getPageSizeForRequest(source);
        DataRequest r = DataRequest.newRequest(owner, myQueryText, resultOffset, queryOffset, pageSize, myResultSetIndex);
        processRequest(source, r, reloadPolicy != null ? reloadPolicy : ReloadPolicy.DO_NOT_RELOAD);
      }
    }

    /**
     * Returns the offset written into the query, or 0 when the query text cannot change, is
     * unlimited, or starts at row 0 with a larger limit. Limited queries ask for one row more than
     * the page size.
     */
    private int updateQueryText(int offset, @Nullable GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      if (!canUpdateQueryText()) {
        return 0;
      }
      boolean unlimited = DbImplUtil.isPageSizeUnlimited(myPageModel.getPageSize());
      if (unlimited) {
        updateQueryText(QueryAttributes.unlimited(true), source);
        return 0;
      }
      // Offset paging needs both dialect support for the current Dbms and the
      // database.grid.paging.offset registry flag.
      if (DbImplUtil.supportsOffset(getDbms()) && Registry.is("database.grid.paging.offset")) {
        updateQueryText(QueryAttributes.limited(offset, myPageModel.getPageSize() + 1, true), source);
        return offset;
      }
      else {
        updateQueryText(QueryAttributes.limited(0, offset + myPageModel.getPageSize() + 1, true), source);
        return 0;
      }
    }

    /**
     * Rebuilds query text for the current page with no source attached.
     */
    public void updateIsTotalRowCountUpdateable() {
      updateQueryText(getCurrentPageOffset(), null);
    }

    private void tryApplyCurrentFilterText() {
      GridFilteringModel model = getFilteringModel();
      if (model == null) {
        return;
      }

      // When the ignore flag is set, this load clears it instead of applying the text, so exactly
      // one load skips applying.
      if (!model.isIgnoreCurrentText()) {
        model.applyCurrentText();
      }
      else {
        model.setIgnoreCurrentText(false);
      }
    }

    /**
     * False in the base class, so updateQueryText never changes the query and createQueryText is
     * never called.
     */
    protected boolean canUpdateQueryText() {
      return false;
    }

    protected final void updateQueryText(@NotNull QueryAttributes attributes,
                                         @Nullable GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      if (canUpdateQueryText()) {
        setQueryText(createQueryText(attributes, source));
      }
    }

    protected @Nullable String createQueryText(@NotNull QueryAttributes attributes,
                                               @Nullable GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      return null;
    }

    protected DataConsumer.Column[] prepareColumns(DataConsumer.Column @NotNull [] columns) {
      return columns;
    }

    /**
     * Setting any query, including null, clears the query-invalidated flag.
     */
    protected void setQueryText(String query) {
      myQueryText = query;
      validateQuery();
    }

    protected void invalidateRowCount() {
      myTotalRowCountInvalidated = true;
    }

    protected boolean isQueryInvalidated() {
      return myQueryInvalidated;
    }

    /**
     * Columns are compared by position with Comparing.equal; a length mismatch returns false
     * before any comparison.
     */
    protected boolean sameColumnsAsInModel(DataConsumer.Column[] columns) {
      if (columns.length != myModel.getColumnCount()) return false;
      for (int i = 0; i < columns.length; i++) {
        if (!Comparing.equal(columns[i], myModel.getColumn(ModelIndex.forColumn(myModel, i)))) {
          return false;
        }
      }
      return true;
    }

    private void validateQuery() {
      myQueryInvalidated = false;
    }

    private void validateRowCount() {
      myTotalRowCountInvalidated = false;
    }
  }

  /**
   * Routes error and update-count callbacks to the source recorded for the request and drops them
   * when none is found.
   */
  protected class BusAuditor extends DataAuditor.Adapter {
    @Override
    public void error(@NotNull DataRequest.Context context, @Nullable String message, @Nullable Throwable th) {
      GridRequestSource<DataConsumer.Row, DataConsumer.Column> source = myRequestSourceMap.get(context.request);
      List<DatabaseErrorHandler.Fix> fixes = DatabaseErrorHandler.FIXES.get(context);
      if (source != null) {
        notifyRequestError(source, message, fixes, th);
      }
    }

    @Override
    public void updateCountReceived(@NotNull DataRequest.Context context, int updateCount) {
      GridRequestSource<DataConsumer.Row, DataConsumer.Column> source = myRequestSourceMap.get(context.request);
      if (source != null) {
        notifyUpdateCountReceived(source, updateCount);
      }
    }

    @Override
    public void txCompleted(@NotNull DataRequest.Context context, @NotNull DataAuditor.TxEvent event) {
      // After a reverted transaction, re-reads the current page: pageStart 51 with page size 50
      // gives offset 50, a query limited to 101 rows from 0, and constraints at offset 50 for 50
      // rows.
      if (event.reverted && reloadOnRollback()) {
        int offset = myPageModel.getPageStart() - 1;
        int pageSize = myPageModel.getPageSize();
        myLoader.updateQueryText(DbImplUtil.isPageSizeUnlimited(pageSize)
                                 ? QueryAttributes.unlimited(true)
                                 : QueryAttributes.limited(0, offset + pageSize + 1,
                                                           true),
                                 null);
        // Throws NullPointerException if no query text is known at this point.
        String query = Objects.requireNonNull(myLoader.getQueryText());
        int resultSetIdx = myLoader.getResultSetIndex();
        DataRequest.Constraints constraints = DataRequest.newConstraints(offset, pageSize, 0, resultSetIdx);
        DataRequest request = DataRequest.newRequest(DataBusGridDataHookUp.this, DataRequest.AUTO_COMMIT, query, constraints);
        // The reload runs under AUTO_COMMIT; once processed, the marker is set to START_NEW.
        request.getPromise().onProcessed(aVoid -> setCurrentTx(DataRequest.START_NEW));
        myMessageBus.getDataProducer().processRequest(request);
      }
    }

    /**
     * Subclasses return false to skip the reload after a rollback.
     */
    protected boolean reloadOnRollback() {
      return true;
    }
  }
}
