/*
 * Builds the quick-documentation HTML for data grid cells and for a grid's query. generateDoc
 * dispatches on the element. A cell gets its selected values rendered by getCellDocumentation, and
 * a grid with query text gets its row count and highlighted SQL. For a single selected row,
 * buildAndRunQueries derives SELECT queries over the foreign keys and the keys referencing the
 * table, and runs them through the grid's data producer. The result is pushed into the open popup
 * as a footer. A State object stored on the grid under GRID_HINT_STATE_KEY is both the footer
 * cache and the cancellation token. Links carrying URL_PREFIX come back through
 * fetchExternalDocumentation to switch view mode, show a full value or count rows.
 */
package com.intellij.database.run.ui;

import com.google.common.collect.Iterables;
import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.QuickDocUtil;
import com.intellij.concurrency.AsyncFutureResult;
import com.intellij.concurrency.ResultConsumer;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.data.types.DasColumnRef;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridPomTarget;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.GridPagingModel;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.SelectionModel;
import com.intellij.database.extractors.DisplayHtmlValuesExtractor;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.HtmlValuesExtractor;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbTable;
import com.intellij.database.run.actions.CountRowsAction;
import com.intellij.database.script.generator.dml.DmlGenerator;
import com.intellij.database.script.generator.dml.SelectTask;
import com.intellij.database.script.generator.dml.ValuesWhereClause;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.Version;
import com.intellij.ide.DataManager;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.documentation.AbstractDocumentationProvider;
import com.intellij.lang.documentation.ExternalDocumentationHandler;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.colors.EditorColorsUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.concurrency.SameThreadExecutor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import gnu.trove.TIntHashSet;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Pair;
import kotlin.Triple;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.data.types.PredicateSpecKt.DEFAULT_OPS;
import static com.intellij.database.data.types.PredicateValuesKt.predicateValue;
import static com.intellij.database.extractors.ExtractionConfigKt.builder;
import static com.intellij.database.extractors.ExtractorsUtil.getPresentableSize;
import static com.intellij.database.extractors.ExtractorsUtil.getSingleValueExtractor;
import static com.intellij.database.model.ModelRelationManager.getExportedKeys;
import static com.intellij.database.model.ModelRelationManager.getForeignKeys;
import static com.intellij.database.script.generator.dml.DmlTaskKt.allColumns;
import static com.intellij.database.script.generator.dml.DmlUtilKt.dmlGenerator;
import static com.intellij.database.util.DbImplUtil.createBuilderForUIExec;
import static com.intellij.database.util.DbImplUtil.formatValue;
import static com.intellij.util.containers.ContainerUtil.map;

public class DataGridDocumentationProvider extends AbstractDocumentationProvider implements ExternalDocumentationHandler {

  private static final String URL_PREFIX = "db-doc://";
  /**
   * Project property holding the last chosen cell view mode name; generateDoc falls back to
   * regular when it is absent or unknown.
   */
  private static final String VIEW_MODE_PROPERTY = "DataGrid.QuickDoc.View";
  /**
   * Holds the grid's current State; replacing or clearing it makes a running footer computation
   * stop at its next checkCancelled.
   */
  private static final Key<State> GRID_HINT_STATE_KEY = Key.create("GRID_HINT_STATE_KEY");
  /**
   * Source of unique ids for image specs, so concurrent popups never share a key in ourImageMap.
   */
  private static final AtomicLong ourImageCounter = new AtomicLong();
  private static final Map<String, ObjectFormatter.ImageInfo> ourImageMap = ContainerUtil.createConcurrentSoftMap();

  /**
   * The entry is removed on lookup, so each spec produced by createImageRefTag resolves to an
   * image once; a repeated lookup returns null.
   */
  @Nullable
  public static Image resolveImageRef(@NotNull String imageSpec) {
    ObjectFormatter.ImageInfo info = ourImageMap.remove(imageSpec);
    return info == null ? null : info.createImage();
  }

  @NotNull
  public static String createImageRefTag(@NotNull ObjectFormatter.ImageInfo info, @Nullable String altStr) {
    long id = ourImageCounter.incrementAndGet();
    String imageSpec = "http://img" + id;
    ourImageMap.put(imageSpec, info);
    return "<img src=\"" + imageSpec + "\" alt=\"" + altStr + "\" height=\"" + info.height +
           "\" width=\"" + info.width + "\" />";
  }

  /**
   * Returns the cached footer, or null after either clearing the hint or starting an asynchronous
   * run that later rewrites the popup with initialValue plus the footer.
   */
  public static String buildAndRunQueries(@NotNull DataGrid dataGrid,
                                          @Nls CharSequence initialValue) {
    DasTable databaseTable = DataGridUtil.getDatabaseTable(dataGrid);
    DbDataSource dataSource = DataGridUtil.getDatabaseSystem(dataGrid);
    if (dataSource == null || databaseTable == null) return null;

    ModelIndex<DataConsumer.Row> selectedRow = dataGrid.getSelectionModel().getSelectedRow();
    // The footer is only built when exactly one row is selected and that row index is valid in the
    // grid.
    boolean badSelection = !selectedRow.isValid(dataGrid) || dataGrid.getSelectionModel().getSelectedRowCount() != 1;
    boolean noRelationships = !hasNavigatableKeys(dataSource, databaseTable);
    if (badSelection || noRelationships) {
      // Clearing the state also cancels any footer run still in progress for this grid.
      setHint(dataGrid, null);
      return null;
    }
    else {
      State state = dataGrid.getUserData(GRID_HINT_STATE_KEY);
      // QueryInfo equality uses only the query text, so the cache check below compares the lists
      // of generated SQL.
      List<QueryInfo> newQueries = buildQueries(dataSource, dataGrid, selectedRow, EnumSet.of(KeyType.FOREIGN, KeyType.EXPORTED));
      // reuse the footer computed for the same row and queries if it is recent enough
      if (state != null && state.queries.equals(newQueries) && selectedRow.equals(state.row) &&
          System.currentTimeMillis() - state.timestamp <= 5000) {
        // Within the 5000 ms window this may still be null while the earlier run is working; no
        // second run is started then.
        return state.current;
      }
      // The footer is null until getQuickDocFooter stores a new State carrying it.
      state = new State(newQueries, selectedRow, null);
      setHint(dataGrid, state);
      runQueries(dataGrid, state, initialValue.toString());
      return null;
    }
  }

  public static boolean hasNavigatableKeys(@NotNull DbDataSource dataSource,
                                            @NotNull DasTable databaseTable) {
    return !Iterables.isEmpty(getExportedKeys(dataSource.getProject(), databaseTable)) ||
           !Iterables.isEmpty(getForeignKeys(dataSource.getProject(), databaseTable));
  }

  /**
   * Builds one QueryInfo per distinct SQL text, foreign keys first and then referencing keys, in
   * key iteration order. With SELECTED, keys must touch a selected column; otherwise every model
   * column counts as selected. The LinkedHashMap keyed by query text merges keys that produce the
   * same statement into one entry.
   */
  public static List<QueryInfo> buildQueries(@NotNull DasDataSource dataSource,
                                             @NotNull DataGrid dataGrid,
                                             @NotNull ModelIndex<DataConsumer.Row> selectedRow,
                                             @NotNull EnumSet<KeyType> keyTypes) {
    GridModel<DataConsumer.Row, DataConsumer.Column> model = dataGrid.getDataModel(DataAccessType.DATABASE_DATA);
    TIntHashSet selectedColumns =
      new TIntHashSet((keyTypes.contains(KeyType.SELECTED) ? dataGrid.getSelectionModel().getSelectedColumns() : model.getColumnIndices())
                        .asArray());
    DasTable databaseTable = DataGridUtil.getDatabaseTable(dataGrid);
    Map<String, QueryInfo> queries = new LinkedHashMap<>();
    if (keyTypes.contains(KeyType.FOREIGN)) {
      collectForeignKeyQueries(queries, databaseTable, dataSource.getDbms(),
                               dataGrid, selectedRow, selectedColumns);
    }
    if (keyTypes.contains(KeyType.EXPORTED)) {
      collectExportedKeyQueries(queries, dataSource, databaseTable, dataSource.getDbms(),
                                dataGrid, selectedRow, selectedColumns);
    }
    return new ArrayList<>(queries.values());
  }

  /**
   * For each foreign key of the grid's table, selects from the referenced table the rows whose
   * referenced columns equal the selected row's values, limited to 2. Keys without a referenced
   * table or without usable values are skipped.
   */
  private static void collectForeignKeyQueries(@NotNull Map<String, QueryInfo> queries,
                                               @NotNull DasTable databaseTable,
                                               @NotNull Dbms dbms,
                                               @NotNull DataGrid dataGrid,
                                               @NotNull ModelIndex<DataConsumer.Row> selectedRow,
                                               @NotNull TIntHashSet selectedColumns) {
    ObjectFormatter objectFormatter = new ObjectFormatter();
    for (DasForeignKey key : getForeignKeys(DataGridUtil.getProject(dataGrid), databaseTable)) {
      DasTable table = key.getRefTable();
      // true means the key's own columns are the ones present in this grid and its referenced
      // columns belong to the target table.
      List<Pair<DasColumnRef, String>> columnsAndValues = tryCollectValues(dataGrid, objectFormatter, selectedRow, selectedColumns, key, true);
      if (table == null || columnsAndValues == null || columnsAndValues.isEmpty()) continue;
      DbDataSource system = DataGridUtil.getDatabaseSystem(dataGrid);
      Version version = system == null ? null : system.getVersion();
      ValuesWhereClause whereClause = new ValuesWhereClause(map(columnsAndValues, pair -> new Triple<>(
        pair.getFirst(), predicateValue(pair.getSecond()), DEFAULT_OPS)), "AND", null);
      SelectTask task = allColumns(table).version(version).limit(2).whereClause(whereClause).build();
      DmlGenerator generator = dmlGenerator(dbms);
      // The statement builder is created for the grid's own table and dbms, while the task selects
      // from the referenced table.
      String query = generator.generate(createBuilderForUIExec(dbms, databaseTable), task).getStatement();
      // columnNames and values are parallel arrays, one entry per matched column, in the order
      // tryCollectValues produced them.
      QueryInfo queryInfo = new QueryInfo(query, table, false, ArrayUtil.toStringArray(map(columnsAndValues, pair -> pair.getFirst().getName())), map(columnsAndValues, pair -> pair.getSecond()).toArray());
      collectQuery(queries, queryInfo, key);
    }
  }

  /**
   * Handles keys of other tables that reference the grid's table. The grid side is the key's
   * referenced columns, and the query selects one row from the key's own table where its columns
   * match the row's values.
   */
  private static void collectExportedKeyQueries(@NotNull Map<String, QueryInfo> queries,
                                                @NotNull DasDataSource dataSource,
                                                @NotNull DasTable databaseTable,
                                                @NotNull Dbms dbms,
                                                @NotNull DataGrid dataGrid,
                                                @NotNull ModelIndex<DataConsumer.Row> selectedRow,
                                                @NotNull TIntHashSet selectedColumns) {
    // Only foreign-key constraints are kept from the exported keys, since tryCollectValues needs
    // both column lists.
    JBIterable<DasForeignKey> referencingKeys = getExportedKeys(DataGridUtil.getProject(dataGrid), databaseTable).filter(DasForeignKey.class);
    ObjectFormatter objectFormatter = new ObjectFormatter();
    for (DasForeignKey key : referencingKeys) {
      List<Pair<DasColumnRef, String>> columnsAndValues = tryCollectValues(dataGrid, objectFormatter, selectedRow, selectedColumns, key, false);
      if (columnsAndValues == null || columnsAndValues.isEmpty()) continue;
      ValuesWhereClause whereClause = new ValuesWhereClause(
        map(columnsAndValues, pair -> new Triple<>(pair.getFirst(), predicateValue(pair.getSecond()), DEFAULT_OPS)), "AND", null);
      DasTable table = key.getTable();
      if (table == null) continue;
      SelectTask task = allColumns(table).version(dataSource.getVersion()).limit(1).whereClause(whereClause).build();
      DmlGenerator generator = dmlGenerator(dbms);
      String query = generator.generate(createBuilderForUIExec(dbms, databaseTable), task).getStatement();
      QueryInfo queryInfo = new QueryInfo(query, table, true,
                                          ArrayUtil.toStringArray(map(columnsAndValues, pair -> pair.getFirst().getName())),
                                          map(columnsAndValues, pair -> pair.getSecond()).toArray());
      collectQuery(queries, queryInfo, key);
    }
  }

  /**
   * Adds the query if its text is new, then appends the key's text to the entry's key list. For
   * example, fk1(a) and fk2(a) producing the same SQL leave one entry with keysAndColumns "fk1(a),
   * fk2(a)". A key text already contained in the list is not appended again.
   */
  private static void collectQuery(@NotNull Map<String, QueryInfo> queries,
                                   @NotNull QueryInfo newQueryInfo,
                                   @NotNull DasConstraint key) {
    String query = newQueryInfo.query;
    QueryInfo info = queries.get(query);
    if (info == null) queries.put(query, info = newQueryInfo);
    String keyText = key.getName() + "(" + StringUtil.join(key.getColumnsRef().names(), ", ") + ")";
    if (!info.keysAndColumns.contains(keyText)) {
      if (!info.keysAndColumns.isEmpty()) info.keysAndColumns += ", ";
      info.keysAndColumns += keyText;
    }
  }

  /**
   * Pairs each other-side column with the selected row's formatted value for the matching grid
   * column. Returns null when the two column lists differ in length or when none of the matched
   * grid columns is selected. Key columns that are absent from the grid are skipped, so the result
   * may cover only part of the key.
   */
  @Nullable
  protected static List<Pair<DasColumnRef, String>>
  tryCollectValues(@NotNull DataGrid dataGrid,
                   @NotNull ObjectFormatter objectFormatter,
                   @NotNull ModelIndex<DataConsumer.Row> selectedRow,
                   @NotNull TIntHashSet selectedColumns,
                   @NotNull DasForeignKey key,
                   boolean keyInCurrentGrid) {
    List<DasColumn> currentGridColumns = JBIterable
      .from((keyInCurrentGrid ? key.getColumnsRef() : key.getRefColumns()).resolveObjects())
      .filter(DasColumn.class)
      .toList();
    List<DasColumn> otherGridColumns = JBIterable
      .from((keyInCurrentGrid ? key.getRefColumns() : key.getColumnsRef()).resolveObjects())
      .filter(DasColumn.class)
      .toList();
    // Columns are paired by position, the i-th grid-side column with the i-th other-side column,
    // so the counts must agree after unresolved entries are filtered out.
    if (currentGridColumns.size() != otherGridColumns.size()) return null;
    List<Pair<DasColumn, ModelIndex<DataConsumer.Column>>> refColumnsAndValues = new ArrayList<>();
    for (int i = 0; i < currentGridColumns.size(); i++) {
      DasColumn currentGridColumn = currentGridColumns.get(i);
      DasColumn otherGridColumn = otherGridColumns.get(i);
      // Grid columns are located by the key column's name; an invalid index means the grid does
      // not show that column.
      ModelIndex<DataConsumer.Column> idx = DataGridUtil.findColumn(dataGrid, currentGridColumn.getName());
      if (!idx.isValid(dataGrid)) continue;
      refColumnsAndValues.add(new Pair<>(otherGridColumn, idx));
    }
    // A single selected column is enough. If a key spans grid columns 2 and 5 and only 5 is
    // selected, values for both 2 and 5 are still returned.
    boolean noIndexColumnSelected = ContainerUtil.find(
      refColumnsAndValues, pair -> selectedColumns.contains(pair.getSecond().asInteger())) == null;
    if (noIndexColumnSelected) return null;

    // Values come from the DATA_WITH_MUTATIONS model, while buildQueries takes its column indices
    // from the DATABASE_DATA model.
    GridModel<DataConsumer.Row, DataConsumer.Column> dataModel = dataGrid.getDataModel(DataAccessType.DATA_WITH_MUTATIONS);
    Dbms dbms = DataGridUtil.getDbms(dataGrid);
    return map(refColumnsAndValues, pair -> {
      // formatValue turns the cell value into text for this column and dbms; that text becomes the
      // predicate value in the WHERE clause.
      String formatted = formatValue(dataModel.getColumn(pair.getSecond()), objectFormatter, dbms, dataModel.getValueAt(selectedRow, pair.getSecond()));
      return new Pair<>(new DasColumnRef(pair.getFirst()), formatted);
    });
  }

  /**
   * Needs a PSI element that unwraps to a grid cell from the grid component's data context,
   * because the popup update is keyed to that element. The queries run inside a raw request on the
   * grid's data producer, which supplies the connection.
   */
  private static void runQueries(final DataGrid dataGrid,
                                 final State state,
                                 final @Nls String initialValue) {
    if (state.queries.isEmpty()) return;
    final PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(DataManager.getInstance().getDataContext(dataGrid.getComponent()));
    if (element == null || DataGridPomTarget.unwrapCell(element) == null) return;
    final Project project = element.getProject();
    DataRequest.OwnerEx ownerEx = DataGridUtil.getDatabaseHookUp(dataGrid);
    if (ownerEx == null) return;
    ownerEx.getMessageBus().getDataProducer().processRequest(new DataRequest.RawRequest(ownerEx) {
      @Override
      public void processRaw(DataRequest.Context context, DatabaseConnection connection) {
        // This may throw ProcessCanceledException once the grid's State has been replaced by a
        // newer selection.
        String doc = getQuickDocFooter(state, dataGrid, connection);
        // A null footer means no query returned a row, so the popup keeps its current text.
        if (doc != null) QuickDocUtil.updateQuickDoc(project, element, initialValue + doc);
      }
    });
  }

  /**
   * Runs each query for at most one row, appending its HTML to sb. When a query added anything, a
   * bold title and the key list are inserted before those rows at the saved length. The title
   * picks its message variant by exported (1 or 0) and the target table name. Cancellation is
   * checked before and after every query so that a stale selection stops early.
   */
  @Nullable
  @Nls
  public static String getQuickDocFooter(@NotNull State state,
                                          @NotNull DataGrid dataGrid,
                                          @NotNull DatabaseConnection connection) {
    StringBuilder sb = new StringBuilder();
    for (QueryInfo info : state.queries) {
      checkCancelled(state, dataGrid);
      int length = sb.length();
      DbImplUtil.tryLoadFirstNRows(connection, info.query, sb, 1);
      checkCancelled(state, dataGrid);
      if (sb.length() != length) {
        @Nls String title = DatabaseBundle.message("documentation.referenced.1.first.referencing.1", info.exported ? 1 : 0, info.table.getName());
        sb.insert(length, "<br><b>" + title + ":</b><br>" + info.keysAndColumns);
      }
    }
    // An empty result is not cached, so the same row can start another run after the cache window.
    if (sb.length() == 0) return null;
    sb.insert(0, "<br>");
    // The new State carries the footer and a fresh timestamp, so the 5000 ms reuse window in
    // buildAndRunQueries counts from completion.
    setHint(dataGrid, new State(state.queries, state.row, sb.toString()));
    return sb.toString();
  }

  /**
   * Compares by identity, so any setHint call, even one with equal content, cancels the run
   * holding the older State.
   */
  private static void checkCancelled(State state, DataGrid dataGrid) {
    if (dataGrid.getUserData(GRID_HINT_STATE_KEY) != state)
      throw new ProcessCanceledException();
  }

  public static void setHint(@NotNull DataGrid dataGrid, @Nullable State state) {
    dataGrid.putUserData(GRID_HINT_STATE_KEY, state);
  }


  /**
   * Produces the header, the selected values, then the footer from buildAndRunQueries, which may
   * be empty until the background run completes. A selection whose column and row counts add up to
   * 2, such as one cell, is treated as a single value. That value is shown as plain preformatted
   * text unless the transposed mode was requested.
   */
  @NotNull
  public static String getCellDocumentation(@NotNull DataGrid dataGrid, Command mode) {
    StringBuilder sb = new StringBuilder(DisplayHtmlValuesExtractor.getHeader());

    SelectionModel selectionModel = dataGrid.getSelectionModel();
    boolean singleValue = selectionModel.getSelectedColumnCount() + selectionModel.getSelectedRowCount() == 2;
    boolean plainMode = singleValue && mode != Command.transposed;
    // Wraps the sink so every non-empty append is trimmed and, in plain mode, surrounded by the
    // mode and "show all" links. Those links go straight to the delegate, bypassing this override.
    CharOut.Wrapper out = new CharOut.Wrapper(CharOut.Util.newSink(sb)) {
      final static int max = 10240;

      @Override
      public @NotNull CharOut append(@NotNull CharSequence seq) {
        if (seq.length() == 0) return this;
        // Outside full mode, text is cut only when longer than max * 1.1 = 11264 characters. For
        // example, 11000 characters are shown whole, while 12000 are cut to 10240 and the size of
        // the remaining 1760 is reported.
        boolean truncate = mode != Command.full && seq.length() > max * 1.1;
        CharSequence trimmedSeq = truncate ? seq.subSequence(0, max) : seq;
        if (plainMode) {
          appendHyperLinkCommand(getDelegate(), Command.transposed, DatabaseBundle.message("cells.view.mode.transposed"));
          if (truncate) {
            appendHyperLinkCommand(getDelegate().append("&nbsp;&nbsp;&nbsp;"), Command.full, DatabaseBundle.message("cells.show.all.N.byte", getPresentableSize(seq.length())));
          }
          super.append("<br><br><pre><code>");
          appendInner(trimmedSeq);
          super.append("</code>");
          if (truncate) {
            appendHyperLinkCommand(getDelegate().append("&nbsp;"), Command.full, DatabaseBundle.message("cells.show.N.byte.more", getPresentableSize(seq.length() - max)));
          }
          super.append("</pre>");
        }
        else {
          if (truncate) {
            appendInner(trimmedSeq);
            super.append(" " + getPresentableSize(seq.length() - max) + " more...");
          }
          else {
            appendInner(seq);
          }
        }
        return this;
      }

      // Writes the text line by line, emitting " \n" between lines. For example, "a\nb" is written
      // as "a", " \n", "b", and a trailing newline adds a final " \n" and nothing after it.
      void appendInner(CharSequence trimmedSeq) {
        for (int i = 0, len = trimmedSeq.length(), j; i < len; i = j + 1) {
          j = StringUtil.indexOf(trimmedSeq, '\n', i);
          j = j < 0 ? len : j;
          super.append(trimmedSeq.subSequence(i, j));
          if (j != len) super.append(" \n");
        }
      }
    };

    ObjectFormatter delegateFormatter = dataGrid.getObjectFormatter();
    // Renders every value in DISPLAY mode through the grid's own formatter. Image values become
    // img tags whose alt text is the formatter's output for the byte-stripped info, and all other
    // text is HTML-escaped.
    ObjectFormatter converter = new ObjectFormatter() {
      @Override
      @Nullable
      public String objectToString(@Nullable Object o,
                                   DataConsumer.Column column,
                                   Dbms dbms,
                                   @NotNull Mode mode) {
        if (o instanceof ImageInfo) {
          ImageInfo oo = (ImageInfo)o;
          String s = delegateFormatter.objectToString(oo.stripBytes(), column, dbms, Mode.DISPLAY);
          return createImageRefTag(oo, s);
        }
        String s = delegateFormatter.objectToString(o, column, dbms, Mode.DISPLAY);
        return HtmlValuesExtractor.escapeChars(s);
      }
    };

    if (singleValue) {
      DataGridUtil.extractSelectedValues(dataGrid, getSingleValueExtractor(converter), out);
    }
    else {
      // Transposed mode lists every visible column; the regular mode uses only the selected
      // columns.
      int[] columns = (mode == Command.transposed ? dataGrid.getVisibleColumns() : selectionModel.getSelectedColumns()).asArray();
      Color color = Objects.requireNonNull(EditorColorsUtil.getGlobalOrDefaultColor(DocumentationComponent.COLOR_KEY));
      HtmlValuesExtractor extractor = new DisplayHtmlValuesExtractor(color, converter);
      // The link always offers the opposite mode of the one being rendered.
      Command command = mode == Command.transposed ? Command.regular : Command.transposed;
      String text = mode == Command.transposed ? DatabaseBundle.message("cells.view.mode.regular") : DatabaseBundle.message("cells.view.mode.transposed");
      appendHyperLinkCommand(out.getDelegate(), command, text).append("<br><br>");
      Dbms dbms = DataGridUtil.getDbms(dataGrid);
      List<DataConsumer.Column> allColumns = dataGrid.getDataModel(DataAccessType.DATA_WITH_MUTATIONS).getColumns();
      List<DataConsumer.Row> selectedRows = DataGridUtil.getSelectedRows(dataGrid);
      ExtractorsUtil.extract(out, dbms, builder().setTransposed(mode == Command.transposed).build(),
                             allColumns, extractor, selectedRows, columns);
    }

    // sb at this point holds the header and values, so the asynchronous footer update shows them
    // together with the footer; a cached footer is appended at once.
    String result = buildAndRunQueries(dataGrid, sb);
    return (result == null ? sb : sb.append(result)).append("<br><br><br>").toString();
  }

  /**
   * Image specs here are the srcs produced by createImageRefTag for this popup.
   */
  @Nullable
  public Image getLocalImageForElement(@NotNull PsiElement element, @NotNull String imageSpec) {
    return resolveImageRef(imageSpec);
  }

  /**
   * Cells use the persisted view mode, defaulting to regular. A grid element gets grid
   * documentation only when it has query text; anything else yields null.
   */
  @Nullable
  public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
    DataGridPomTarget.Cell cell = DataGridPomTarget.unwrapCell(element);
    if (cell != null) {
      PropertiesComponent propertiesComponent = PropertiesComponent.getInstance(element.getProject());
      Command command = Command.getCommand(propertiesComponent.getValue(VIEW_MODE_PROPERTY), Command.regular);
      return getCellDocumentation(cell.dataGrid, command);
    }
    DataGrid dataGrid = DataGridPomTarget.unwrapDataGrid(element);
    if (DataGridUtil.getQueryText(dataGrid) != null) {
      return getGridDocumentation(element.getProject(), dataGrid);
    }
    return null;
  }

  @Nullable
  private static String getGridDocumentation(Project project, @NotNull DataGrid dataGrid) {
    String queryText = DataGridUtil.getQueryText(dataGrid);
    if (queryText == null) return null;
    GridPagingModel<DataConsumer.Row, DataConsumer.Column> pageModel = dataGrid.getDataHookup().getPageModel();
    // For example, 500 rows with an imprecise total give "500+".
    String curCount = pageModel.getTotalRowCount() + (pageModel.isTotalRowCountPrecise() ? "" : "+");
    return ("<b>rows:</b> " + curCount +
            (pageModel.isTotalRowCountUpdateable() ? getCountCommand(pageModel.isTotalRowCountPrecise()) : "") +
            "<br><br><pre><code>" +
            DbSqlUtil.sql2Html(project, DataGridUtil.getSqlDialect(dataGrid), queryText) +
            "</code></pre>");
  }

  public boolean handleExternal(PsiElement element, PsiElement originalElement) {
    return false;
  }

  public boolean handleExternalLink(final PsiManager psiManager, final String link, final PsiElement context) {
    return false;
  }

  /**
   * Only links starting with URL_PREFIX, which every link from this class carries, are fetched
   * through fetchExternalDocumentation.
   */
  public boolean canFetchDocumentationLink(final String link) {
    return link != null && link.startsWith(URL_PREFIX);
  }

  @Nullable
  public String extractRefFromLink(@NotNull String link) {
    // For count links, the returned marker keeps the popup's scroll position while the text is
    // patched; other links return null.
    return link.endsWith(Command.count.name()) ? "$keepScrollingPosition$" : null;
  }

  /**
   * Turns a command link into new popup text. count re-counts rows and patches the shown text,
   * while other commands re-render the cell documentation in that mode. A name that matches no
   * command gives a null command, which renders like the regular mode without changing the stored
   * setting.
   */
  @NotNull
  public String fetchExternalDocumentation(@NotNull String link, @Nullable PsiElement element) {
    if (element == null) return "";
    int paramStart = link.indexOf('?');
    String substring = link.substring(URL_PREFIX.length() + 1, paramStart == -1 ? link.length() : paramStart);
    Command command = Command.getCommand(substring, null);
    Project project = element.getProject();
    if (command == Command.count) {
      Long rowCount = getUpdatedRowCount(project, element);
      if (rowCount != null && project.isOpen()) {
        DocumentationComponent component = QuickDocUtil.getActiveDocComponent(project);
        String text = component == null ? null : component.getText();
        int queryIdx = text == null ? -1 : text.indexOf(link);
        if (queryIdx < 0) {
          return "";
        }
        // Replaces the text from one character past the last "</b>" before the link through the
        // end of its "</a>". For example, "<b>rows:</b> 500+&nbsp&nbsp<a href=...>click to
        // count(*)</a>" becomes "<b>rows:</b> 1234&nbsp&nbsp<a href=...>click to refresh</a>".
        int idx0 = text.lastIndexOf("</b>", queryIdx) + "</b>".length() + 1;
        int idx1 = text.indexOf("</a>", queryIdx + link.length()) + "</a>".length();
        if (idx0 < 0 || idx1 < 0) return "";
        return text.substring(0, idx0) + rowCount.toString() + getCountCommand(true) + text.substring(idx1);
      }
      else {
        return "";
      }
    }
    else {
      // Only the two view modes are persisted; full applies to this rendering alone.
      if (command == Command.transposed || command == Command.regular) {
        PropertiesComponent.getInstance(project).setValue(VIEW_MODE_PROPERTY, command.name());
      }
      return getCellDocumentation(Objects.requireNonNull(DataGridPomTarget.unwrapDataGrid(element)), command);
    }
  }

  public boolean canHandleExternal(@Nullable PsiElement element, @Nullable PsiElement originalElement) {
    return false;
  }

  /**
   * Blocks until the count finishes and returns null if it fails or the element has no table file
   * or grid. For a DbTable, a lightweight hookup is created on the UI thread under a disposable
   * registered with the project. That disposable is released when the count succeeds or fails.
   */
  @Nullable
  private static Long getUpdatedRowCount(@NotNull Project project, @Nullable PsiElement element) {
    AsyncFutureResult<Long> rowCountResult;
    if (element instanceof DbTable) {
      VirtualFile file = ((DbTable)element).getVirtualFile();
      if (file == null) return null;
      Disposable disposable = Disposer.newDisposable();
      Disposer.register(project, disposable);
      GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp = UIUtil.invokeAndWaitIfNeeded((Computable<GridDataHookUp<DataConsumer.Row, DataConsumer.Column>>)() ->
        GridDataHookUpManager.getInstance(project).getOrCreateLightweight(file, disposable, DGDepartment.QUICK_DOCUMENTATION));
      rowCountResult = CountRowsAction.countRows(hookUp);
      rowCountResult.addConsumer(SameThreadExecutor.INSTANCE, new ResultConsumer<Long>() {
        @Override
        public void onSuccess(Long value) {
          Disposer.dispose(disposable);
        }

        @Override
        public void onFailure(@NotNull Throwable t) {
          Disposer.dispose(disposable);
        }
      });
    }
    else {
      DataGrid grid = DataGridPomTarget.unwrapDataGrid(element);
      if (grid == null) return null;
      rowCountResult = CountRowsAction.countRows(grid);
    }
    try {
      return rowCountResult.get();
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * false gives a "click to count(*)" link and true a "click to refresh" link, both pointing to
   * the count command and preceded by two non-breaking spaces.
   */
  public static String getCountCommand(boolean refresh) {
    return ("&nbsp&nbsp" +
            "<a href=\"" + URL_PREFIX + "/" + Command.count.name() + "\">click to " + (refresh ? "refresh" : "count(*)") + "</a>");
  }

  /**
   * FOREIGN and EXPORTED select which key directions buildQueries scans; SELECTED restricts the
   * candidate columns to the grid selection.
   */
  public enum KeyType {EXPORTED, FOREIGN, SELECTED}

  /**
   * One footer request for one row. It is compared by identity for cancellation; current is null
   * until the footer is computed, and timestamp is taken at construction for the reuse window.
   */
  public static class State {
    final List<QueryInfo> queries;
    final ModelIndex<DataConsumer.Row> row;
    final String current;
    final long timestamp = System.currentTimeMillis();

    public State(List<QueryInfo> queries, ModelIndex<DataConsumer.Row> row, String current) {
      this.queries = queries;
      this.row = row;
      this.current = current;
    }
  }

  /**
   * One generated SELECT with its target table, direction and matched columns and values. Equality
   * and hash use only the query text, and keysAndColumns is filled in by collectQuery as keys are
   * merged into it.
   */
  public static class QueryInfo {
    public final String query;
    public final DasTable table;
    public final boolean exported;
    public final String[] columnNames;
    public final Object[] values;
    @NlsSafe
    public String keysAndColumns = "";

    QueryInfo(String query, DasTable table, boolean exported, String[] columnNames, Object[] values) {
      this.query = query;
      this.table = table;
      this.exported = exported;
      this.columnNames = columnNames;
      this.values = values;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      QueryInfo info = (QueryInfo)o;
      if (!query.equals(info.query))
        return false;
      return true;
    }

    @Override
    public int hashCode() {
      return query.hashCode();
    }
  }

  /**
   * Returns the sink, so callers can chain further appends after the link.
   */
  private static @NotNull CharOut appendHyperLinkCommand(@NotNull CharOut sb, @NotNull Command command, @Nls @NotNull String text) {
    return sb.append("<a href=\"" + URL_PREFIX + "/" + command.name() + "\">" + text + "</a>");
  }

  private enum Command {
    transposed, regular, full, count;

    /**
     * Returns def for a null name or one that matches no constant, because valueOf throws in both
     * cases.
     */
    static Command getCommand(String name, Command def) {
      try {
        return Enum.valueOf(Command.class, name);
      }
      catch (Exception e) {
        return def;
      }
    }
  }
}
