/*
 * Opens a database table file so that its data grid can be prefiltered and then scrolled to a
 * matching row or given columns. Construction flags the file as awaiting a descriptor-driven load.
 * setFilterAndLoadData clears that flag, writes a WHERE filter into the result panel and reloads.
 * navigateTo then either selects the named columns or, when values are supplied, sorts the grid by
 * those columns plus the primary key and runs two queries on the grid's connection: one checks
 * that a matching row exists, the other counts the rows that sort before it. QueryWithParameters
 * carries each generated SQL text with its bound values and placeholder offsets.
 */
package com.intellij.database.editor;

import com.google.common.collect.Iterables;
import com.intellij.database.Dbms;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.Either;
import com.intellij.database.dataSource.connection.statements.ClosableResultsProducer;
import com.intellij.database.dataSource.connection.statements.ParameterizedSmartStatement;
import com.intellij.database.dataSource.connection.statements.ParameterizedStatementData;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dataSource.connection.statements.StatementParameters;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.datagrid.RowSortOrder;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbTableImpl;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.script.generator.dml.DmlGenerator;
import com.intellij.database.script.generator.dml.DmlTaskKt;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.script.generator.dml.SelectTask;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.TriConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ImmutableList;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OpenDataFileDescriptor extends OpenFileDescriptor {
  /**
   * Stored on the VirtualFile itself, so every descriptor for the same file shares it: true from
   * construction until setFilterAndLoadData runs, then false.
   */
  private static final Key<Boolean> DATA_WILL_BE_LOADED_BY_DESCRIPTOR = Key.create("DATA_GRID_LOADING_ORDER_KEY");

  /**
   * Names of columns to select or to match against; when null or empty, navigateTo does nothing.
   */
  private final String[] myColumnNames;
  private final @NlsActions.ActionDescription String myDescription;
  /**
   * Values paired by index with myColumnNames; when set, navigateTo looks up the matching row.
   */
  private final Object[] myValues;
  /**
   * Writes a WHERE condition into a builder, given the table's columns and DBMS; when present it
   * replaces any filter text and stops navigateTo from selecting columns.
   */
  private final TriConsumer<DdlBuilder, List<DasColumn>, Dbms> myWhereCondition;

  /**
   * Plain open with no filter, column selection or row lookup.
   */
  public OpenDataFileDescriptor(@NotNull Project project, @NotNull VirtualFile file) {
    this(project, file, null,null, null, null);
  }

  public OpenDataFileDescriptor(@NotNull Project project,
                                @NotNull VirtualFile file,
                                String @Nullable [] columnNames,
                                @Nullable @NlsActions.ActionDescription String description) {
    this(project, file, columnNames, description, null, null);
  }

  public OpenDataFileDescriptor(@NotNull Project project,
                                @NotNull VirtualFile file,
                                @Nullable String[] columnNames,
                                @Nullable @NlsActions.ActionDescription String description,
                                @Nullable Object[] values,
                                @Nullable TriConsumer<DdlBuilder, List<DasColumn>, Dbms> whereCondition) {
    super(project, file);
    // Setting the flag here, before any editor opens, lets isDataLoadedByDescriptor report true
    // for the file as soon as the descriptor exists.
    DATA_WILL_BE_LOADED_BY_DESCRIPTOR.set(file, true);
    myColumnNames = columnNames;
    myDescription = description;
    myValues = values;
    myWhereCondition = whereCondition;
  }

  /**
   * Clears the pending flag first, then picks the filter: the custom condition wins; otherwise a
   * non-blank existing filter is kept, and a blank one is replaced by the dialect's empty WHERE
   * clause. The reload comes last so that it runs with the filter already in place.
   */
  public void setFilterAndLoadData(DatabaseTableFileEditor.LoadingManager manager, EditorTableResultPanel resultPanel) {
    DATA_WILL_BE_LOADED_BY_DESCRIPTOR.set(getFile(), false);

    if (myWhereCondition != null) {
      setFilterText(resultPanel, myWhereCondition);
    }
    else if (StringUtil.isEmptyOrSpaces(resultPanel.getFilterText())) {
      Dbms dbms = DataGridUtil.getDbms(resultPanel);
      String text = DmlUtilKt.dmlGenerator(dbms).getEmptyWhereClause();
      setFilterText(resultPanel, text);
    }
    manager.reload();
  }

  /**
   * Compares against Boolean.TRUE, so an unset key (null) reads as false.
   */
  public static boolean isDataLoadedByDescriptor(@NotNull VirtualFile file) {
    return Boolean.TRUE.equals(DATA_WILL_BE_LOADED_BY_DESCRIPTOR.get(file));
  }

  /**
   * Opens the file through the editor manager with this descriptor and focuses the first editor's
   * preferred component; returns false, leaving focus untouched, when no editor opened or it has
   * no such component.
   */
  public boolean navigateInEditor(@NotNull Project project, boolean requestFocus) {
    FileEditor[] fileEditors = FileEditorManager.getInstance(project).openEditor(this, requestFocus).toArray(new FileEditor[0]);
    FileEditor fileEditor = fileEditors.length == 0 ? null : fileEditors[0];
    JComponent component = fileEditor != null ? fileEditor.getPreferredFocusedComponent() : null;
    if (component != null) {
      IdeFocusManager.getInstance(getProject()).requestFocus(component, true);
      return true;
    }
    return false;
  }

  public @NlsActions.ActionDescription String getDescription() {
    return myDescription;
  }

  /**
   * With column names present there are three cases: values given, look up the row; only a where
   * condition, stop, since the filter is already applied; neither, select the named columns.
   */
  public void navigateTo(@NotNull EditorTableResultPanel resultPanel) {
    if (myColumnNames != null && myColumnNames.length != 0) {
      if (myWhereCondition != null || myValues != null) {
        if (myValues != null) {
          navigateToFirstMatched(resultPanel);
        }
        return;
      }

      DasTable table = DataGridUtil.getDatabaseTable(resultPanel);
      int[] indices = new int[myColumnNames.length];

      // Each index is the name's position among the table's columns, or -1 from indexOf when the
      // name is absent; e.g. names [b] over columns a, b, c gives [1].
      for (int i = 0; i < indices.length; i++) {
        indices[i] = table.getDasChildren(ObjectKind.COLUMN).filter(DasColumn.class).indexOf(DasUtil.byName(myColumnNames[i]));
      }
      resultPanel.getSelectionModel().setColumnSelection(ModelIndexSet.forColumns(resultPanel, indices), true);
    }
  }

  /**
   * Returns without touching the filter when the table's columns cannot be resolved (see
   * getDasColumns). Otherwise the condition is rendered through a UI-execution builder for the
   * panel's dialect and table, and the resulting statement text becomes the filter.
   */
  private static void setFilterText(@NotNull EditorTableResultPanel resultPanel, @NotNull TriConsumer<DdlBuilder, List<DasColumn>, Dbms> whereCondition) {
    List<DasColumn> columns = getDasColumns(resultPanel);
    if (columns == null) return;

    Dbms dbms = DataGridUtil.getDbms(resultPanel);
    DdlBuilder builder = DbImplUtil.createBuilderForUIExec(DbImplUtil.getDatabaseDialect(dbms), DataGridUtil.getDatabaseTable(resultPanel));
    whereCondition.accept(builder, columns, dbms);

    setFilterText(resultPanel, builder.getStatement());
  }

  /**
   * Also turns off ignoring of the current filter text, so the panel uses the text just set.
   */
  private static void setFilterText(@NotNull EditorTableResultPanel resultPanel, @NotNull String text) {
    resultPanel.setFilterText(text, -1);
    resultPanel.setIgnoreCurrentFilterText(false);
  }

  /**
   * Gives up silently if either query cannot be built or the grid has no database hook-up.
   */
  private void navigateToFirstMatched(@NotNull EditorTableResultPanel resultPanel) {
    QueryWithParameters query = buildSelectQuery(resultPanel);
    QueryWithParameters countQuery = buildCountQuery(resultPanel);
    DatabaseGridDataHookUp hookUp = DataGridUtil.getDatabaseHookUp(resultPanel);
    if (query == null || countQuery == null || hookUp == null) return;

    DasTable table = DataGridUtil.getDatabaseTable(resultPanel);

    DasTableKey primaryKey = DasUtil.getPrimaryKey(table);
    // The LinkedHashSet keeps the given columns first and in order, and drops primary-key columns
    // already listed; e.g. names [name, id] with key [id] yields ordering name, id.
    Collection<String> columnsToOrderBy = new LinkedHashSet<>();
    Collections.addAll(columnsToOrderBy, myColumnNames);
    if (primaryKey != null) {
      Iterables.addAll(columnsToOrderBy, primaryKey.getColumnsRef().names());
    }

    List<RowSortOrder<ModelIndex<DataConsumer.Column>>> columnsToSort = new ArrayList<>(columnsToOrderBy.size());
    for (String column : columnsToOrderBy) {
      ModelIndex<DataConsumer.Column> columnIndex = DataGridUtil.findColumn(resultPanel, column);
      // If any ordering column is missing from the grid, the method returns before it changes
      // ordering or filter.
      if (!columnIndex.isValid(resultPanel)) return;

      RowSortOrder<ModelIndex<DataConsumer.Column>> order = RowSortOrder.asc(columnIndex);
      columnsToSort.add(order);
    }

    // Sorting through ORDER BY with an empty filter makes the grid's row order follow the same
    // columns that the count query compares with "<".
    resultPanel.setOrdering(columnsToSort);
    resultPanel.setFilterText("", -1);
    resultPanel.setSortViaOrderBy(true);
    resultPanel.applyFilter();

    // The lookup runs as a raw request on the grid's data producer, which supplies the connection.
    hookUp.getMessageBus().getDataProducer().processRequest(new DataRequest.RawRequest(hookUp) {
      @Override
      public void processRaw(DataRequest.Context context, DatabaseConnection connection) {
        // Stays -1 when no match is found, so showFirstCell receives 0.
        int index = -1;
        SmartStatements smartStatements = SmartStatements.poweredBy(connection);
        ParameterizedSmartStatement parameterizedSmartStatement = smartStatements.parameterized();
        String sql = query.sql;
        // The select is limited to one row, so found is true exactly when resultSet.next() sees a
        // matching row; a failed execution yields false through rightOr.
        Boolean found = parameterizedSmartStatement
          .execute(new StatementParameters().placeholdersOffsets(query.offsets)
                     .parameters(query.data)
                     .asData(sql),
                   StandardExecutionMode.QUERY,
                   StandardResultsProcessors.throwableResultsTransformer(
                     resultSet -> resultSet.next(), false))
          .rightOr(false);
        // Starting from 0, the count query's results are summed; e.g. a match with 5 preceding
        // rows gives index 5 and showFirstCell(6), while a failed count leaves index 0 and
        // showFirstCell(1).
        if (found) {
          index = 0;
          ParameterizedStatementData parameterizedStatementData = new StatementParameters().parameters(countQuery.data)
            .placeholdersOffsets(countQuery.offsets)
            .asData(countQuery.sql);
          Either<ClosableResultsProducer> either = parameterizedSmartStatement.execute(parameterizedStatementData, StandardExecutionMode.QUERY);
          if (either.isRight()) {
            // try-with-resources closes the producer; each result it advances to is added through
            // the SUM processor.
            try (ClosableResultsProducer producer = Objects.requireNonNull(either.getRight())) {
              while (producer.advanceSafe()) {
                index += producer.processCurrent(StandardResultsProcessors.SUM).intValue();
              }
            }
          }
        }
        resultPanel.getResultView().showFirstCell(index + 1);
      }
    });
  }

  /**
   * Returns null when the table or any requested column cannot be resolved. Values are zipped with
   * the resolved columns by position, cut to the shorter list, and rendered as a limit-1 select of
   * all columns. The offsets recorded by the offset-saving builder are kept with the parameter
   * list for binding.
   */
  private QueryWithParameters buildSelectQuery(@NotNull DataGrid grid) {
    DasTable dasTable = DataGridUtil.getDatabaseTable(grid);
    List<DataConsumer.Column> columns = getColumns(grid);
    if (dasTable == null || columns == null) return null;

    Dbms dbms = DataGridUtil.getDbms(grid);
    JdbcEngine.OffsetSavingBuilder builder = new JdbcEngine.OffsetSavingBuilder(DbImplUtil.createBuilderForUIExec(DbImplUtil.getDatabaseDialect(dbms), dasTable));
    List<ColumnQueryData> data = IntStream.range(0, Math.min(myValues.length, columns.size()))
      .mapToObj(i -> new ColumnQueryData(columns.get(i), myValues[i]))
      .collect(Collectors.toList());
    DbDataSource system = DataGridUtil.getDatabaseSystem(grid);
    List<ColumnQueryData> parameters =
      createSelectAllQueryWithParameters(builder, dasTable, dbms, DbImplUtil.getDatabaseVersion(system), data, 1);
    return new QueryWithParameters(builder.getStatement(), parameters, builder.getOffsets());
  }

  /**
   * The where-clause helper fills newData with the values for the placeholders it emits; the
   * caller binds that returned list, not datas.
   */
  private static @NotNull List<ColumnQueryData> createSelectAllQueryWithParameters(@NotNull DdlBuilder builder,
                                                                                   @NotNull DasTable table,
                                                                                   @NotNull Dbms dbms,
                                                                                   @Nullable Version version,
                                                                                   @NotNull List<ColumnQueryData> datas,
                                                                                   int limit) {
    List<ColumnQueryData> newData = new ArrayList<>();

    SelectTask task = DmlTaskKt.allColumns(table)
      .version(version)
      .limit(limit)
      .whereClause(DmlUtilKt.whereClause(datas, newData, new Ref<>())).build();
    DmlUtilKt.dmlGenerator(dbms).generate(builder, task);
    return newData;
  }

  /**
   * Bundles SQL text, the values to bind and their placeholder offsets; navigateToFirstMatched
   * passes data and offsets together to StatementParameters.
   */
  private static final class QueryWithParameters {
    public final String sql;
    public final ImmutableList<ColumnQueryData> data;
    public final int[] offsets;

    /**
     * Used by buildCountQuery, which collects column-value pairs rather than ColumnQueryData.
     */
    private QueryWithParameters(@NotNull String sql, @NotNull ImmutableList<Pair<DataConsumer.Column, Object>> pairs, int[] offsets) {
      this(sql, convert(pairs), offsets);
    }

    private QueryWithParameters(@NotNull String sql, @NotNull List<ColumnQueryData> data, int[] offsets) {
      this.sql = sql;
      this.data = ContainerUtil.immutableList(data);
      this.offsets = offsets;
    }

    private static @NotNull ImmutableList<ColumnQueryData> convert(@NotNull List<Pair<DataConsumer.Column, Object>> pairs) {
      List<ColumnQueryData> queryData = ContainerUtil.map(pairs, pair -> {
        DataConsumer.Column column = pair.getFirst();
        Object value = pair.getSecond();
        return new ColumnQueryData(column, value);
      });
      return ContainerUtil.immutableList(queryData);
    }
  }

  /**
   * Builds a query counting the rows that sort before the target. The inner select of all columns
   * gets one clause per column i: column i below its value, then OR column i IS NULL if the column
   * is nullable, then an AND term for each earlier column j. For names [a, b] the text is roughly
   * a < ? OR a IS NULL OR b < ? AND <term for a>. Parameters are added in placeholder order: a's
   * value, b's value, then a's value once per placeholder the a term uses.
   */
  private QueryWithParameters buildCountQuery(@NotNull DataGrid grid) {
    DasTable dasTable = DataGridUtil.getDatabaseTable(grid);
    if (dasTable == null) return null;

    Dbms dbms = DataGridUtil.getDbms(grid);
    DbDataSource dataSource = DataGridUtil.getDatabaseSystem(grid);
    Version version = DbImplUtil.getDatabaseVersion(dataSource);

    SelectTask task = DmlTaskKt.allColumns(dasTable)
      .version(version)
      .build();
    JdbcEngine.OffsetSavingBuilder builder = new JdbcEngine.OffsetSavingBuilder(DmlUtilKt.dmlGenerator(dbms).generate(DbImplUtil.createBuilderForUIExec(dbms, dasTable), task));
    builder.space().keyword("WHERE").space();

    ArrayList<Pair<DataConsumer.Column, Object>> parameters = new ArrayList<>();
    GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);
    // Reads myValues[i] for every name, so the values array must be at least as long as the column
    // names.
    for (int i = 0; i < myColumnNames.length; i++) {
      String column = myColumnNames[i];
      Object value = myValues[i];
      DataConsumer.Column rCol = model.getColumn(DataGridUtil.findColumn(grid, column));
      // Any unresolved column abandons the whole count query.
      if (rCol == null) return null;
      if (i > 0) {
        builder.space().keyword("OR").space();
      }

      Pair<DataConsumer.Column, Object> columnValue = Pair.create(rCol, value);
      builder.columnRef(column).space().symbol("<").space().placeholder();
      parameters.add(columnValue);

      DasColumn dasColumn = DataGridUtil.getDatabaseColumn(grid, rCol);
      if (dasColumn != null && !dasColumn.isNotNull()) {
        builder.space().keyword("OR").space().columnRef(column).space().keywords("IS", "NULL");
      }

      for (int j = 0; j < i; j++) {
        builder.space().keyword("AND").space();
        DataConsumer.Column prevCol = model.getColumn(DataGridUtil.findColumn(grid, myColumnNames[j]));
        Object prevValue = myValues[j];
        Pair<DataConsumer.Column, Object> prevColumnValue = Pair.create(prevCol, prevValue);
        // A null previous value is passed as ThreeState.YES. The returned count is the number of
        // placeholders the term wrote, and the value is added that many times so parameters stay
        // aligned with offsets.
        int parameterCount =
          DbImplUtil.composeWhereItemWithParameters(builder, prevCol, prevValue == null ? ThreeState.YES : ThreeState.NO, null, dbms, false);
        for (int k = 0; k < parameterCount; k++) {
          parameters.add(prevColumnValue);
        }
      }
    }
    // Offsets are taken before wrapping, so they are relative to the inner statement.
    int[] offsets = builder.getOffsets();
    task = DmlTaskKt.countAll().version(version).build();
    // The count generator wraps the inner select; any result other than WrapQueryResult returns
    // null, because only that type supplies the offset needed below.
    DmlGenerator.Companion.Result result = DmlUtilKt.dmlGenerator(dbms).wrap(
      DbImplUtil.createBuilderForUIExec(DbImplUtil.getDatabaseDialect(dbms), dataSource), builder.getStatement(), getProject(), task);
    if (!(result instanceof DmlGenerator.Companion.WrapQueryResult)) return null;
    // Each inner offset is shifted by the wrap offset; e.g. inner offsets [30, 52] with wrap
    // offset 21 become [51, 73].
    return new QueryWithParameters(result.getStatement(),
                                   ContainerUtil.immutableList(parameters),
                                   IntStream.of(offsets).map(offset -> offset + ((DmlGenerator.Companion.WrapQueryResult)result).getOffset()).toArray());
  }

  /**
   * Returns null unless the table is a DbTableImpl whose basic element is a BasicTableOrView; the
   * columns are taken from that basic element.
   */
  private static @Nullable List<DasColumn> getDasColumns(@NotNull DataGrid grid) {
    DbTableImpl tableImpl = ObjectUtils.tryCast(DataGridUtil.getDatabaseTable(grid), DbTableImpl.class);
    if (tableImpl == null) return null;

    BasicTableOrView basicTable = ObjectUtils.tryCast(DbImplUtil.getMaybeBasicElement(tableImpl), BasicTableOrView.class);
    if (basicTable == null) return null;

    return JBIterable.from(basicTable.getColumns()).filter(DasColumn.class).toList();
  }

  /**
   * Resolves each name to a model column and drops unresolved ones. It returns null if any was
   * dropped, so callers get every column in name order or nothing.
   */
  private @Nullable List<DataConsumer.Column> getColumns(@NotNull DataGrid grid) {
    GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);

    List<DataConsumer.Column> columns = ContainerUtil.mapNotNull(myColumnNames, name -> model.getColumn(DataGridUtil.findColumn(grid, name)));
    return columns.size() == myColumnNames.length ? columns : null;
  }
}
