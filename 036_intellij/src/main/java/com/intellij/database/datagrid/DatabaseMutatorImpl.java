/*
 * Tracks pending edits to a database result grid (changed cells, inserted rows and deleted rows)
 * and turns them into DELETE, UPDATE and INSERT requests. Cell values live in a MutationsStorage
 * keyed by row and column. Inserted row indices sit in a priority queue and deleted row indices in
 * a set, while the grid model itself keeps the original values of existing rows. Each public
 * operation updates these structures and the model, then either submits a composite request
 * through the hook-up, when settings ask for immediate submission, or finishes the request source
 * with a forced success. A listener registered in the constructor keeps the failed flag in step
 * with request errors and results.
 */
package com.intellij.database.datagrid;

import com.intellij.database.console.JdbcEngine;
import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.DmlMutationContext;
import com.intellij.database.datagrid.mutating.MutationData;
import com.intellij.database.datagrid.mutating.QueryData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.DataGridRequestSource;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseMutatorImpl implements GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column> {
  private final @NotNull GridListModelBase<Row, Column> myModel;
  private final @NotNull DatabaseGridDataHookUp myHookUp;
  /**
   * Rows appended to the model but not yet written to the database; peek yields the highest index,
   * which getLastInsertedRow returns.
   */
  private final @NotNull Queue<ModelIndex<Row>> myInsertedRows;
  /**
   * Existing rows marked for deletion; they stay in the model until a submit sends the DELETE.
   */
  private final @NotNull Set<ModelIndex<Row>> myDeletedRows;
  /**
   * Per-cell pending values; an entry is removed by storing null, as revert and mutate do.
   */
  private final MutationsStorage myStorage;
  /**
   * Set by the request listener and cleared at the start of mutate, insert, delete and
   * clearPendingChanges.
   */
  private boolean myFailed;

  public DatabaseMutatorImpl(@NotNull GridListModelBase<Row, Column> model, @NotNull DatabaseGridDataHookUp hookUp) {
    myModel = model;
    myHookUp = hookUp;
    // highest row index first
    myInsertedRows = new PriorityQueue<>((o1, o2) -> Integer.compare(o2.asInteger(), o1.asInteger()));
    myDeletedRows = new HashSet<>();
    myStorage = new MutationsStorage(model, 500, 10);

    myHookUp.addRequestListener(new MyRequestListener(), myHookUp);
  }

  private class MyRequestListener implements GridDataHookUp.RequestListener<Row, Column> {
    @Override
    public void error(@NotNull GridRequestSource<Row, Column> source,
                      String message,
                      @Nullable List<DatabaseErrorHandler.Fix> fixes,
                      Throwable th) {
      // An error callback carrying neither a message nor a throwable resets the flag to false
      // rather than leaving it set.
      myFailed = message != null || th != null;
    }

    @Override
    public void updateCountReceived(@NotNull GridRequestSource<Row, Column> source, int updateCount) {

    }

    @Override
    public void requestFinished(@NotNull GridRequestSource<Row, Column> source, boolean success) {
      DataGridRequestSource requestSource = ObjectUtils.tryCast(source.source, DataGridRequestSource.class);
      if (success && requestSource != null) {
        if (requestSource.isErrorReported()) {
          // A successful request that still reported an error counts as failed when fewer rows
          // were updated than requested, e.g. 3 rows sent but an update count of 2.
          myFailed = requestSource.getRows().size() != requestSource.getUpdateCount();
        }
      }
    }
  }

  @Override
  public void mutate(@NotNull GridRequestSource<Row, Column> source,
                     @NotNull ModelIndexSet<Row> rows,
                     @NotNull ModelIndexSet<Column> columns,
                     @Nullable Object newValue,
                     boolean allowImmediateUpdate) {
    mutate(source, DataGridUtil.createMutations(rows, columns, newValue), allowImmediateUpdate);
  }

  @Override
  public void mutate(@NotNull GridRequestSource<Row, Column> source,
                     @NotNull List<CellMutation> mutations,
                     boolean allowImmediateUpdate) {
    // These two flags record whether the batch mixes inserted rows with existing ones, which
    // decides whether inserts go into an immediate submit.
    boolean hasInserted = false;
    boolean hasNotInserted = false;
    for (CellMutation mutation : mutations) {
      Object value = mutation.getValue();
      ModelIndex<Row> rowIdx = mutation.getRow();
      ModelIndex<Column> columnIdx = mutation.getColumn();

      MutationData oldMutation = myStorage.get(rowIdx, columnIdx);
      // An edit is a no-op when nothing is stored and the model already holds the value, or when
      // the stored pending value already equals it; e.g. typing 5 twice into a cell stores only
      // the first edit.
      boolean skip = (oldMutation == null && myModel.allValuesEqualTo(Collections.singletonList(mutation))) ||
                     (oldMutation != null && DbImplUtil.valuesEqual(oldMutation.getValue(), value));
      if (skip) continue;

      boolean isInserted = isInsertedRow(rowIdx);
      hasInserted |= isInserted;
      hasNotInserted |= !isInserted;

      // If the new value matches what the model holds, null is stored, so editing a cell back to
      // its original value drops its pending change instead of recording one.
      CellMutation newValue = DbImplUtil.valuesEqual(mutation.getValue(), myModel.getValueAt(rowIdx, columnIdx)) ? null : mutation;
      myStorage.set(rowIdx, columnIdx, newValue);
      // Editing a row that was marked deleted brings it back as a normal modified row.
      myDeletedRows.remove(rowIdx);

      Object requestor = null;
      if (source.source instanceof DataGridRequestSource) {
        requestor = ((DataGridRequestSource)source.source).getRequestor();
      }

      // Inserted rows have no database copy, so their model is written directly; existing rows
      // keep the original value in the model and are only repainted, with the new value living in
      // storage.
      if (isInserted) {
        myModel.setValueAt(rowIdx, columnIdx, value, requestor);
      }
      else {
        myModel.notifyCellsUpdated(ModelIndexSet.forRows(myModel, rowIdx), ModelIndexSet.forColumns(myModel, columnIdx), requestor);
      }
    }
    myFailed = false;
    if (allowImmediateUpdate && isUpdateImmediately() && hasPendingChanges()) {
      // isUpdateImmediately is already true here, so the flag passed is true only for a mixed
      // batch; otherwise submit builds no INSERT and inserted rows wait.
      submit(source, hasInserted && hasNotInserted && isUpdateImmediately());
    }
    else {
      // Without a submit, the request is reported done at once, and it succeeds only when the grid
      // is editable.
      setForceSuccess(source);
      notifyRequestFinished(source, !isReadOnly());
    }
  }

  @Override
  public void revert(@NotNull GridRequestSource<Row, Column> source,
                     @NotNull ModelIndexSet<Row> rows,
                     @NotNull ModelIndexSet<Column> columns) {
    // Rows are handled in ascending index order; existing rows that are neither inserted nor
    // deleted just lose their stored cell values for the given columns.
    List<ModelIndex<Row>> sorted = sortedRows(rows);
    sorted.stream().filter(idx -> !isInsertedRow(idx) && !isDeletedRow(idx))
      .forEach(rowIdx -> columns.asIterable().forEach(colIdx -> revert(rowIdx, colIdx)));

    // Reverting an inserted row removes it from the model entirely; doDeleteRows skips marking it
    // deleted because getPhysicalRows maps it to null.
    doDeleteRows(ModelIndexSet.forRows(myModel, sorted.stream().filter(this::isInsertedRow).mapToInt(Index::asInteger).toArray()));
    // Reverting a deleted row only unmarks it.
    sorted.stream().filter(this::isDeletedRow).forEach(myDeletedRows::remove);

    setForceSuccess(source);
    notifyRequestFinished(source, true);
  }

  private void revert(@NotNull ModelIndex<Row> rowIdx, @NotNull ModelIndex<Column> colIdx) {
    myStorage.set(rowIdx, colIdx, null);
  }

  @Override
  public boolean isUpdateSafe(@NotNull ModelIndexSet<Row> rowIndices, @NotNull ModelIndexSet<Column> columnIndices, @Nullable Object newValue) {
    // The check matters only when a pending change would be submitted immediately and the
    // selection holds one kind of row; in all other cases the update is treated as safe.
    if (hasPendingChanges() && isUpdateImmediately() && !hasDifferentRowTypes(rowIndices)) {
      List<ModelIndex<Row>> rows = getPhysicalRows(rowIndices);
      ModelIndex<Row> first = JBIterable.from(rows).filter(Conditions.notNull()).first();
      // Safe when the selection has no existing rows, or when every selected cell already holds
      // newValue so nothing would change.
      return first == null || myModel.allValuesEqualTo(rowIndices, columnIndices, newValue);
    }
    return true;
  }

  @Override
  public boolean isInsertedRow(@NotNull ModelIndex<Row> row) {
    // PriorityQueue.contains is a linear scan over all inserted rows.
    return myInsertedRows.contains(row);
  }

  @Override
  public @Nullable MutationData getMutation(@NotNull ModelIndex<Row> row, @NotNull ModelIndex<Column> column) {
    return myStorage.get(row, column);
  }

  @Override
  public @Nullable MutationType getMutationType(@NotNull ModelIndex<Row> row, @NotNull ModelIndex<Column> column) {
    // Row status takes precedence over cell status: an inserted or deleted row reports INSERT or
    // DELETE for every column.
    return isInsertedRow(row) ? MutationType.INSERT
                              : isDeletedRow(row) ? MutationType.DELETE
                                                  : getMutation(row, column) == null ? null : MutationType.MODIFY;
  }

  @Override
  public boolean isUpdateImmediately() {
    return DatabaseSettings.getSettings().isSubmitImmediately();
  }

  @Override
  public boolean hasPendingChanges() {
    return myStorage.isModified() || !myInsertedRows.isEmpty() || !myDeletedRows.isEmpty();
  }

  @Override
  public void deleteRows(@NotNull GridRequestSource<Row, Column> source, @NotNull ModelIndexSet<Row> rows) {
    // The short-circuit keeps doDeleteRows from touching the model or storage when the grid is
    // read-only.
    if (!isReadOnly() && doDeleteRows(rows)) {
      if (isUpdateImmediately()) {
        submit(source, false);
      }
      else {
        setForceSuccess(source);
        notifyRequestFinished(source, true);
      }
    }
    else {
      setForceSuccess(source);
      // Reached also when the selection held only inserted rows; those were removed from the
      // model, and the request still succeeds if the grid is editable and backed by a table.
      notifyRequestFinished(source, !isReadOnly() && getDatabaseTable() != null);
    }
  }

  @Override
  public void insertRow(@NotNull GridRequestSource<Row, Column> source) {
    if (!isReadOnly()) {
      doInsertRow(createRow(null));
    }
    notifyRequestFinished(source, !isReadOnly());
  }

  @Override
  public void cloneRow(@NotNull GridRequestSource<Row, Column> source, @NotNull ModelIndex<Row> toClone) {
    DataConsumer.Row rowToClone = myModel.getRow(toClone);
    if (!isReadOnly() && rowToClone != null) {
      Row newRow = createRow(rowToClone);
      doInsertRow(newRow);

      notifyRequestFinished(source, !isReadOnly());
    }
    else {
      notifyRequestFinished(source, false);
    }
  }

  @Override
  public boolean isFailed() {
    return myFailed;
  }

  protected @NotNull Row createRow(@Nullable Row template) {
    // The new row is numbered after the page end and the rows already inserted, e.g. a page ending
    // at 50 with two inserted rows gives 52.
    Row newRow = Row.create(myHookUp.getPageModel().getPageEnd() + myInsertedRows.size(), new Object[myModel.getColumnCount()]);

    // Table columns are looked up case-insensitively by name, so a grid column matches its table
    // column even when letter case differs.
    Map<String, DasColumn> nameToDasColumn = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    DasTable dasTable = myHookUp.getDatabaseTable();
    if (dasTable != null) for (DasColumn dasColumn : DasUtil.getColumns(dasTable)) nameToDasColumn.put(dasColumn.getName(), dasColumn);

    for (Column column : myModel.getColumns()) {
      DasColumn dasColumn = nameToDasColumn.get(column.name);
      Object existing = template == null ? null : column.getValue(template);
      // Row id columns are always marked computed. A clone copies the template's values except in
      // primary key columns, which get the same default as a fresh row.
      Object value = DbImplUtil.isRowId(column) ? ReservedCellValue.COMPUTED :
                     template != null && !DasUtil.isPrimary(dasColumn)? existing :
                     DataGridUtil.getDefaultNullValue(dasColumn);

      column.setValue(newRow, value);
    }
    return newRow;
  }

  @Override
  public @Nullable ModelIndex<Row> getLastInsertedRow() {
    return myInsertedRows.peek();
  }

  @Override
  public boolean isDeletedRow(@NotNull ModelIndex<Row> row) {
    return myDeletedRows.contains(row);
  }

  @Override
  public boolean isDeletedRows(@NotNull ModelIndexSet<Row> rows) {
    // An empty set of rows passes this check.
    return myDeletedRows.containsAll(rows.asList());
  }

  @Override
  public @NotNull ModelIndexSet<Row> getAffectedRows() {
    // The set merges rows with stored cell changes and deleted rows, so a row in both appears
    // once.
    Set<Integer> myRows = new HashSet<>();
    for (int row : myStorage.getAffectedRows()) {
      myRows.add(row);
    }
    myDeletedRows.forEach(row -> myRows.add(row.asInteger()));

    return ModelIndexSet.forRows(myModel, myRows.stream().mapToInt(Integer::valueOf).toArray());
  }

  @Override
  public void submit(@NotNull GridRequestSource<Row, Column> source, boolean inserted) {
    DasTable table = getDatabaseTable();
    // Without a backing table or with a read-only grid there is nothing to write to, so the
    // request fails.
    if (isReadOnly() || table == null) {
      notifyRequestFinished(source, false);
    }
    else if (myDeletedRows.isEmpty() && !myStorage.isModified() && (myInsertedRows.isEmpty() || !inserted)) {
      notifyUpdateCountReceived(source, myInsertedRows.size());
      notifyRequestFinished(source, true);
    }
    else {
      PendingContexts contexts = generatePendingContexts(inserted);

      List<DataRequest.DmlRequest> requests = new ArrayList<>();
      // Requests are built in the order delete, update, insert, and kinds with no rows give null
      // and are filtered out below.
      requests.add(createRequest(DataRequest::newDeleteRequest, contexts.delete));
      requests.add(createRequest(DataRequest::newUpdateRequest, contexts.update));
      requests.add(createRequest(DataRequest::newInsertRequest, contexts.insert));
      requests = ContainerUtil.filter(requests, Objects::nonNull);
      if (!requests.isEmpty()) {
        DataRequest request = DataRequest.newCompositeRequest(myHookUp, requests);
        // The grid is reloaded once the composite request completes.
        processRequest(source, request, DataBusGridDataHookUp.ReloadPolicy.WHEN_DONE);
      }
      else {
        setForceSuccess(source);
        notifyRequestFinished(source, true);
      }
    }
  }

  @Override
  public @NotNull String getPendingChanges() {
    // Inserts are always included here, so the printed script shows every pending change, in
    // delete, update, insert order, for the hook-up's DBMS.
    PendingContexts contexts = generatePendingContexts(true);
    Collection<JdbcEngine.StatementPrinter.StatementRecipe> recipes = new ArrayList<>();
    if (contexts.delete != null) {
      recipes.add(new JdbcEngine.StatementPrinter.StatementRecipe(QueryData.Operation.DELETE, contexts.delete));
    }
    if (contexts.update != null) {
      recipes.add(new JdbcEngine.StatementPrinter.StatementRecipe(QueryData.Operation.UPDATE, contexts.update));
    }
    if (contexts.insert != null) {
      recipes.add(new JdbcEngine.StatementPrinter.StatementRecipe(QueryData.Operation.INSERT, contexts.insert));
    }
    return new JdbcEngine.StatementPrinter(recipes).printAll(myHookUp.getDbms());
  }

  /**
   * Holds one context per statement kind; a null field means there are no rows of that kind.
   */
  private static final class PendingContexts {
    final DmlMutationContext insert;
    final DmlMutationContext update;
    final DmlMutationContext delete;

    private PendingContexts(@Nullable DmlMutationContext insert,
                            @Nullable DmlMutationContext update,
                            @Nullable DmlMutationContext delete) {
      this.insert = insert;
      this.update = update;
      this.delete = delete;
    }
  }

  public void clearPendingChanges() {
    myDeletedRows.clear();
    myInsertedRows.clear();
    myStorage.clear();
    myFailed = false;
  }

  @Override
  public boolean hasMutatedRows(@NotNull ModelIndexSet<Row> rows, @NotNull ModelIndexSet<Column> columns) {
    for (ModelIndex<Row> row : rows.asIterable()) {
      for (ModelIndex<Column> column : columns.asIterable()) {
        MutationData mutation = myStorage.get(row, column);
        if (mutation != null) return true;
      }
    }
    return false;
  }

  @Override
  public @Nullable MutationType getMutationType(@NotNull ModelIndex<Row> row) {
    // Indices outside the current model yield null before any lookup of status.
    return !row.isValid(myModel) ? null : isInsertedRow(row) ? MutationType.INSERT
                                                             : isDeletedRow(row) ? MutationType.DELETE
                                                                                 : myStorage.isModified(row) ? MutationType.MODIFY
                                                                                                             : null;
  }

  protected @NotNull List<ModelIndex<Row>> getPhysicalRows(@NotNull ModelIndexSet<Row> rows) {
    // The result has one entry per input row, with null in place of each inserted row that is
    // still in the model, so callers filter nulls before use.
    return rows.asIterable().map(row -> isInsertedRow(row) && row.isValid(myModel) ? null : row).toList();
  }

  protected void processRequest(@NotNull GridRequestSource<Row, Column> source, @NotNull DataRequest request, DataBusGridDataHookUp.ReloadPolicy reloadPolicy) {
    myHookUp.processRequest(source, request, reloadPolicy);
  }

  protected @NotNull List<Column> getPhysicalColumns(@NotNull ModelIndexSet<Column> columnIndices) {
    // Row id columns are dropped because their values are computed by the database, not written.
    return columnIndices.asIterable().filterMap(columnIndex -> {
      Column column = myModel.getColumn(columnIndex);
      return column != null && DbImplUtil.isRowId(column) ? null : column;
    }).toList();
  }

  private static @NotNull List<ModelIndex<Row>> sortedRows(@NotNull ModelIndexSet<Row> rows) {
    return rows.asList().stream().sorted(Comparator.comparingInt(Index::asInteger)).collect(Collectors.toList());
  }

  private boolean doDeleteRows(@NotNull ModelIndexSet<Row> rows) {
    myFailed = false;
    List<ModelIndex<Row>> physicalRows = ContainerUtil.filter(getPhysicalRows(rows), Conditions.notNull());
    myStorage.delete(physicalRows);
    synchronizeModels(rows);

    // Rows are marked deleted only when existing rows were chosen and a table exists; a selection
    // of only inserted rows returns false.
    if (physicalRows.size() != 0 && getDatabaseTable() != null) {
      myDeletedRows.addAll(physicalRows);
      return true;
    }

    return false;
  }

  private void synchronizeModels(@NotNull ModelIndexSet<Row> rows) {
    List<ModelIndex<Row>> sorted = ContainerUtil.filter(sortedRows(rows), this::isInsertedRow);

    ModelIndex<Row> first = ContainerUtil.getFirstItem(sorted);
    if (first == null) {
      return;
    }

    // Inserted rows are removed from highest index to lowest so that each removal does not shift
    // the rows still to be processed, e.g. removing 53 before 52 keeps 52 valid.
    for (int i = sorted.size() - 1; i > -1; i--) {
      ModelIndex<Row> rowIdx = sorted.get(i);

      if (!isInsertedRow(rowIdx)) {
        continue;
      }

      myInsertedRows.remove(rowIdx);

      // inserted rows below the removed one move up by one
      List<ModelIndex<Row>> indexes = findBiggerRowIndices(rowIdx);
      // Inserted rows after the removed one are taken out and re-added one lower, since their
      // model positions move up once the row is removed.
      myInsertedRows.removeAll(indexes);
      JBIterable.from(indexes).transform(idx -> ModelIndex.<Row>forRow(myModel, idx.asInteger() - 1))
        .filter(idx -> idx.isValid(myModel))
        .forEach(myInsertedRows::add);

      myModel.removeRows(ModelIndexSet.forRows(myModel, rowIdx.asInteger()));
      // Storage is adjusted after the model row goes, matching the index shift just applied to
      // myInsertedRows.
      myStorage.shiftUp(rowIdx);
    }
  }

  private @NotNull List<ModelIndex<Row>> findBiggerRowIndices(@NotNull ModelIndex<Row> rowIdx) {
    return ContainerUtil.filter(myInsertedRows, row -> row.asInteger() > rowIdx.asInteger());
  }

  private @NotNull PendingContexts generatePendingContexts(boolean inserted) {
    DmlMutationContext insert = inserted ? createInsertContext() : null;
    DmlMutationContext update = createUpdateContext();
    DmlMutationContext delete = createDeleteContext();
    return new PendingContexts(insert, update, delete);
  }

  private @Nullable DmlMutationContext createInsertContext() {
    List<RowMutation> rowMutations = new ArrayList<>();
    // PriorityQueue iteration order is not sorted; asContext sorts the resulting row mutations.
    for (ModelIndex<Row> rowIdx : myInsertedRows) {
      Row row = myModel.getRow(rowIdx);
      if (row == null) continue;

      // Only stored cell values are sent, and doInsertRow stored every non-row-id column of the
      // new row.
      List<ColumnQueryData> infos = createUpdateData(rowIdx);

      rowMutations.add(new RowMutation(row, infos));
    }

    return asContext(rowMutations);
  }

  private @Nullable DmlMutationContext createDeleteContext() {
    // Each deleted row carries the current values of all model columns, not only changed ones.
    List<RowMutation> mutations = myDeletedRows.stream().map(myModel::getRow)
      .filter(Objects::nonNull)
      .map(row -> new RowMutation(row, createColumnsUpdateData(row, myModel.getColumns())))
      .collect(Collectors.toList());
    return asContext(mutations);
  }

  private @Nullable DmlMutationContext createUpdateContext() {
    List<RowMutation> rowMutations = new ArrayList<>();
    for (Integer i : myStorage) {
      ModelIndex<Row> rowIdx = ModelIndex.forRow(myModel, i.intValue());
      // Inserted rows are skipped here because they are sent as INSERTs; rows without stored
      // changes and stale indices are skipped too.
      if (!isInsertedRow(rowIdx) && myStorage.isModified(rowIdx) && rowIdx.isValid(myModel)) {
        Row row = myModel.getRow(rowIdx);
        if (row == null) continue;

        List<ColumnQueryData> infos = createUpdateData(rowIdx);
        rowMutations.add(new RowMutation(row, infos));
      }
    }

    return asContext(rowMutations);
  }

  private @Nullable DmlMutationContext asContext(@NotNull List<RowMutation> mutations) {
    if (!mutations.isEmpty() && getDatabaseTable() != null) {
      // A copy is sorted with the RowMutation natural order so the caller's list is left as given.
      List<RowMutation> sorted = new ArrayList<>(mutations);
      ContainerUtil.sort(sorted);
      return new DmlMutationContext(sorted, myModel.getColumns(), getDatabaseTable());
    }

    return null;
  }

  private @NotNull List<ColumnQueryData> createUpdateData(@NotNull ModelIndex<Row> row) {
    List<ColumnQueryData> infos = new ArrayList<>();
    // Columns run up to the storage's column count, and indices no longer valid in the model are
    // skipped.
    for (int i = 0; i < myStorage.columnCount(); i++) {
      ModelIndex<Column> columnIdx = ModelIndex.forColumn(myModel, i);
      MutationData mutation = myStorage.get(row, columnIdx);
      if (mutation == null || !columnIdx.isValid(myModel)) continue;

      Column columnToSet = myModel.getColumn(columnIdx);

      if (columnToSet != null) {
        infos.add(new ColumnQueryData(columnToSet, mutation.getValue()));
      }
    }
    return infos;
  }

  private void doInsertRow(@NotNull Row newRow) {
    myFailed = false;
    // The new row's index is the row count before it is added, i.e. it goes at the end of the
    // model.
    int newRowIdx = myModel.getRowCount();
    myModel.addRows(new SmartList<>(newRow));
    myInsertedRows.add(ModelIndex.forRow(myModel, newRowIdx));

    // Every writable column's initial value is recorded as a pending change, so the INSERT carries
    // defaults and cloned values even if the user edits nothing.
    List<Column> columns = getPhysicalColumns(myModel.getColumnIndices());
    for (Column column : columns) {
      ModelIndex<Row> rowIdx = ModelIndex.forRow(myModel, newRowIdx);
      ModelIndex<Column> columnIdx = ModelIndex.forColumn(myModel, column.columnNum);
      CellMutation mutation = new CellMutation(rowIdx, columnIdx, column.getValue(newRow));
      myStorage.set(rowIdx, columnIdx, mutation);
    }
  }

  private @Nullable DasTable getDatabaseTable() {
    return myHookUp.getDatabaseTable();
  }

  private void notifyRequestFinished(@NotNull GridRequestSource<Row, Column> source, boolean success) {
    myHookUp.notifyRequestFinished(source, success);
  }

  private void notifyUpdateCountReceived(@NotNull GridRequestSource<Row, Column> source, int count) {
    myHookUp.notifyUpdateCountReceived(source, count);
  }

  private boolean isReadOnly() {
    return myHookUp.isReadOnly();
  }

  /**
   * Returns true only when the set holds at least one inserted row and at least one existing row.
   */
  private boolean hasDifferentRowTypes(@NotNull ModelIndexSet<Row> rows) {
    boolean hasInserted = false;
    boolean hasNotInserted = false;
    for (ModelIndex<Row> rowModelIndex : rows.asIterable()) {
      boolean inserted = isInsertedRow(rowModelIndex);
      hasInserted |= inserted;
      hasNotInserted |= !inserted;
    }
    return hasInserted && hasNotInserted;
  }

  private @Nullable DataRequest.DmlRequest createRequest(@NotNull PairFunction<DataRequest.OwnerEx, DmlMutationContext, DataRequest.DmlRequest> creator,
                                                         @Nullable DmlMutationContext context) {
    return context == null ? null : creator.fun(myHookUp, context);
  }

  private static @NotNull List<ColumnQueryData> createColumnsUpdateData(@NotNull Row row, @NotNull List<Column> columns) {
    return ContainerUtil.map(columns, column -> new ColumnQueryData(column, column.getValue(row)));
  }

  private static void setForceSuccess(@NotNull GridRequestSource<Row, Column> source) {
    // Only DataGridRequestSource sources carry the force-success flag; other sources are left
    // alone.
    DataGridRequestSource requestSource = ObjectUtils.tryCast(source.source, DataGridRequestSource.class);
    if (requestSource != null) {
      requestSource.setForceSuccess(true);
    }
  }
}
