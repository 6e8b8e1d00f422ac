/*
 * Drives a data grid that browses one database table, which is opened as a virtual file. The
 * constructor sets up a filtering model and, except on Cassandra, a sorting model whose changes
 * invalidate the loader's cached query. The inner loader invalidates that query before each page
 * load and builds the SELECT from the current sort order and the applied filter text. When the
 * dialect selects in two phases, the first request fetches keys only, plus one extra row, and
 * requestFinished then reloads the same page in the LOAD_VALUES_USING_KEYS phase. Before any
 * request is processed, a one-time initialization may first switch the session's schema search
 * path to the table's namespace.
 */
package com.intellij.database.datagrid;

import com.intellij.concurrency.AsyncFutureResult;
import com.intellij.concurrency.ResultConsumer;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.run.actions.CountRowsAction;
import com.intellij.database.script.generator.dml.ColumnsOrderBy;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.script.generator.dml.OrderBy;
import com.intellij.database.script.generator.dml.PlainWhereClause;
import com.intellij.database.script.generator.dml.SelectTask;
import com.intellij.database.script.generator.dml.WhereClause;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.PsiDocumentManagerBase;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.SameThreadExecutor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public class DatabaseTableGridDataHookUp extends DatabaseGridDataHookUp {
  private static final Logger LOG = Logger.getInstance(DatabaseTableGridDataHookUp.class);
  @NotNull protected final VirtualFile myFile;
  private final GridFilteringModelImpl myFilteringModel;
  /**
   * Null on Cassandra, so getSortingModel returns null and getOrderBy never adds an ORDER BY
   * there.
   */
  private final GridSortingModelImpl<DataConsumer.Row, DataConsumer.Column> mySortingModel;
  /**
   * Set on the first call to initialize, before any schema switch is sent, so later requests skip
   * the switch even when the first call found nothing to switch.
   */
  private boolean myInitialized;

  DatabaseTableGridDataHookUp(@NotNull Project project,
                              @NotNull DatabaseSession session,
                              @NotNull VirtualFile file,
                              @NotNull DatabaseDepartment department) {
    super(project, session, department);
    myFile = file;
    myFilteringModel = new GridFilteringModelImpl();
    mySortingModel = getDbms().isCassandra() ? null : new GridSortingModelImpl<>();
    if (mySortingModel != null) {
      mySortingModel.setSortingEnabled(true);
      mySortingModel.addListener(new GridSortingModel.Listener() {
        @Override
        public void orderingChanged() {
          // Drops the cached query text so that the next load regenerates the SQL with the new
          // ordering.
          myLoader.invalidateQuery();
        }
      }, this);
    }
    // Gives the filter document a PSI fragment from the start; setColumns rebuilds it whenever the
    // result columns change.
    updateFilterPSI();
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return myFile.getPresentableName();
  }

  @NotNull
  @Override
  public GridFilteringModel getFilteringModel() {
    return myFilteringModel;
  }

  @Nullable
  @Override
  public GridSortingModel<DataConsumer.Row, DataConsumer.Column> getSortingModel() {
    return mySortingModel;
  }

  @Override
  public boolean isReadOnly() {
    ObjectKind kind = DbImplUtil.getKind(myFile);
    // Read-only if the table kind is not editable for this DBMS, if the file is not writable, or
    // if the base class says so.
    return !DbImplUtil.isEditableTable(getDbms(), kind) || !myFile.isWritable() || super.isReadOnly();
  }

  @Override
  protected void requestFinished(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, boolean isSucceeded,
                                 DataBusGridDataHookUp.ReloadPolicy reloadPolicy) {
    // Only a successful FIRST phase of a two-phase select moves on: the page is reloaded in the
    // values-by-keys phase. Failures and every other case finish through the base class.
    if (isSucceeded && source.phase == GridRequestSource.Phase.FIRST && isTwoPhaseRequest()) {
      source.phase = GridRequestSource.Phase.LOAD_VALUES_USING_KEYS;
      getLoader().reloadCurrentPage(source, reloadPolicy);
    }
    else {
      super.requestFinished(source, isSucceeded, reloadPolicy);
    }
  }

  private boolean isTwoPhaseRequest() {
    DasTable table = getDatabaseTable();
    return table != null && getDatabaseDialect().isTwoPhaseSelect(table);
  }

  @Override
  protected int getPageSizeForRequest(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
    // Example: with a page size of 100, the keys-only first phase requests 101 rows and all later
    // phases request 100. setTotalRowCount subtracts the extra row again while in the first phase.
    return isTwoPhaseRequest() && !DbImplUtil.isPageSizeUnlimited(myPageModel.getPageSize()) && source.phase == GridRequestSource.Phase.FIRST ?
           myPageModel.getPageSize() + 1 : myPageModel.getPageSize();
  }

  @Override
  @Nullable
  public String getUnlimitedQueryText(boolean ordered) {
    Pair<String, Boolean> pair = ((DatabaseLoader)myLoader).createQueryTextPure(DataBusGridDataHookUp.QueryAttributes.unlimited(ordered), null);
    // Falls back to the base text when the loader cannot build a pure query.
    return pair == null ? super.getUnlimitedQueryText(ordered) : pair.first;
  }

  @Override
  @Nullable
  public DasTable getDatabaseTable() {
    DasTable table = super.getDatabaseTable();
    // Resolves the table lazily from the file and caches it. An invalid file, or an element that
    // is not a DasTable, yields null.
    if (table == null && myFile.isValid()) {
      table = ObjectUtils.tryCast(DbImplUtil.findElement(getProject(), myFile), DasTable.class);
      setDatabaseTable(table);
    }
    return table;
  }

  @Override
  @NotNull
  protected DatabaseLoader createLoader() {
    return new DatabaseTableLoader();
  }

  private void updateFilterPSI() {
    DbDataSource dataSource = getDataSource();
    String queryText = getQueryText();
    Document document = myFilteringModel.getFilterDocument();
    String filterText = document.getText();
    // The fragment is built from the current filter text, the query text, the data source and the
    // table. If the helper returns null, a plain-text file is used instead.
    PsiFile fragment = GridHelper.get(getDbms()).
      createFilterCodeFragment(getProject(), filterText, queryText, dataSource, getDatabaseTable());
    if (fragment == null) {
      fragment = PsiFileFactory.getInstance(getProject()).createFileFromText(PlainTextLanguage.INSTANCE, filterText);
    }

    ((PsiDocumentManagerBase)PsiDocumentManager.getInstance(getProject())).associatePsi(document, fragment);
    myFilteringModel.fireModelChanged();
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  private class DatabaseTableLoader extends DatabaseLoader {

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column @NotNull [] columns, int firstRowNum) {
      // Must be compared before super.setColumns updates the model; afterwards the columns would
      // always match.
      boolean columnsChanged = !sameColumnsAsInModel(columns);
      super.setColumns(context, resultSetIndex, columns, firstRowNum);
      if (columnsChanged) updateFilterPSI();
    }

    @Override
    protected boolean canCountRows(@Nullable String query) {
      return true;
    }

    @Override
    public void loadFirstPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      invalidateQuery();
      super.loadFirstPage(source);
    }

    @Override
    public void loadLastPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      invalidateQuery();
      int pageSize = myPageModel.getPageSize();
      // The negative offset counts back from the end: page size 100 gives -100, and a non-positive
      // page size falls back to -100.
      final int offset = pageSize > 0 ? -pageSize : -100;
      // The exact last-page offset needs a row count, so it is used only when the DBMS supports
      // OFFSET and the registry flag is on.
      if (DbImplUtil.supportsOffset(getDbms()) && Registry.is("database.grid.paging.offset")) {
        AsyncFutureResult<Long> result = CountRowsAction.countRows(DatabaseTableGridDataHookUp.this);
        result.addConsumer(SameThreadExecutor.INSTANCE, new ResultConsumer<>() {

          @Override
          public void onSuccess(Long rowsCount) {
            // Example: 250 rows with page size 100 give offset 150; 40 rows give max(0, -60) = 0.
            load(source, Math.max(0, (int)(rowsCount + offset)));
          }

          @Override
          public void onFailure(@NotNull Throwable t) {
            LOG.error(t);
            // If counting fails, the error is logged and the page is loaded with the negative
            // offset minus one (-101 for page size 100), the same as the path without counting.
            load(source, offset - 1);
          }

        });
      }
      else {
        load(source, offset - 1);
      }
    }

    @Override
    public void reloadCurrentPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      invalidateQuery();
      super.reloadCurrentPage(source);
    }

    @Override
    public void loadNextPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      invalidateQuery();
      super.loadNextPage(source);
    }

    @Override
    public void loadPreviousPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      invalidateQuery();
      super.loadPreviousPage(source);
    }

    @Override
    protected void load(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                        int offset, @Nullable DataBusGridDataHookUp.ReloadPolicy reloadPolicy) {
      invalidateQuery();
      super.load(source, offset, reloadPolicy);
    }

    @Override
    public void applyFilter(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      // A new filter makes both the query and the row count stale, so the grid restarts from the
      // first page.
      invalidateQuery();
      invalidateRowCount();
      loadFirstPage(source);
    }

    @NotNull
    @Override
    protected SelectTask.Companion.Builder selectTask(@NotNull DasTable dbTable) {
      // In two-phase mode the first SELECT returns key columns only.
      return super.selectTask(dbTable).keysOnly(isTwoPhaseRequest());
    }

    @Override
    public void updateTotalRowCount(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      // The count runs in the COUNT phase. In two-phase mode it is based on a full-row statement
      // (keysOnly false), not on the keys-only query.
      source.phase = GridRequestSource.Phase.COUNT;
      final DasTable table = getDatabaseTable();
      if (table != null && isTwoPhaseRequest()) {
        SelectTask task = selectTask(table).keysOnly(false).build();
        String unlimitedQuery = DmlUtilKt.dmlGenerator(getDbms())
          .generate(DbImplUtil.createBuilderForUIExec(getDatabaseDialect(), table), task).getStatement();
        updateTotalRowCount(source, unlimitedQuery);
      }
      else {
        super.updateTotalRowCount(source);
      }
    }

    @Override
    protected void setTotalRowCount(@Nullable GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, int total) {
      // During the first phase the page end includes the extra key row, so one is subtracted.
      boolean isFirstPhaseOfTwo = source != null && source.phase == GridRequestSource.Phase.FIRST && isTwoPhaseRequest();
      final int realPageEnd = isFirstPhaseOfTwo ? myPageModel.getPageEnd() - 1 : myPageModel.getPageEnd();
      // The total is accepted only if it grows, or if it equals the page end. Example: page end
      // 101 in phase one gives 100, and a total of 100 is stored as complete. A total of 80
      // against a stored 200 with page end 100 is ignored.
      if (total > myPageModel.getTotalRowCount() || realPageEnd == total) {
        myPageModel.setTotalRowCount(total, realPageEnd >= total);
      }
    }

    @Override
    @Nullable
    protected OrderBy getOrderBy() {
      if (mySortingModel == null) return null;
      List<RowSortOrder<ModelIndex<DataConsumer.Column>>> ordering = mySortingModel.getOrdering();
      ArrayList<kotlin.Pair<String, RowSortOrder.Type>> o = new ArrayList<>();
      for (RowSortOrder<ModelIndex<DataConsumer.Column>> order : ordering) {
        DataConsumer.Column column = myModel.getColumn(order.getColumn());
        // Sort entries whose column is no longer in the model are skipped, and only ASC and DESC
        // entries are kept; if none remain, no ORDER BY is emitted.
        if (column == null) continue;
        if (order.getOrder() == RowSortOrder.Type.DESC || order.getOrder() == RowSortOrder.Type.ASC)
          o.add(new kotlin.Pair<>(column.name, order.getOrder()));
      }
      return o.isEmpty() ? null : new ColumnsOrderBy(o);
    }

    @Override
    protected WhereClause getWhereClause() {
      String filter = myFilteringModel.getAppliedText();
      boolean emptyFilter =
        StringUtil.isEmptyOrSpaces(filter) || filter.startsWith("--") || filter.startsWith("#") || filter.startsWith("//") ||
        filter.startsWith("/*");
      return emptyFilter ? null : new PlainWhereClause(filter);
    }
  }

  @NotNull
  private Promise<Void> initialize() {
    // Early exits return an already resolved promise so that processRequest continues at once.
    if (myInitialized) return Promises.resolvedPromise();
    myInitialized = true;
    DatabaseDialectEx dialect = getDatabaseDialect();
    DasNamespace object = DbImplUtil.getSearchPathObject(dialect, getDatabaseTable());
    if (object == null) return Promises.resolvedPromise();
    LocalDataSource dataSource = DbImplUtil.getMaybeLocalDataSource(getDataSource());
    SearchPath path = DbImplUtil.getAutoSwitchPath(dataSource, ObjectPaths.searchPathOf(object));
    if (path == null) return Promises.resolvedPromise();
    // Sends a request to switch the schema to the table's namespace path and returns its promise,
    // so callers wait for the switch.
    DataRequest request = DataRequest.newSchemaSwitchRequest(this, path, false);
    getMessageBus().getDataProducer().processRequest(request);
    return request.getPromise();
  }

  @Override
  protected void processRequest(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, @NotNull DataRequest request,
                                DataBusGridDataHookUp.ReloadPolicy reloadPolicy) {
    // onProcessed runs whether the promise resolves or rejects, so a failed schema switch does not
    // block the data request.
    initialize().onProcessed(__ -> super.processRequest(source, request, reloadPolicy));
  }
}
