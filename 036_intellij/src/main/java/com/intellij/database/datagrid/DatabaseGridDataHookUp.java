/*
 * Connects a database session to a data grid and builds the SQL that fills the grid from a bound
 * table. The outer class holds the session, department, mutator and bound table. It passes
 * transaction calls on to the session and decides whether edits are allowed. The inner loader
 * generates paged or key-based SELECTs, adds model metadata to result-set columns, and counts
 * total rows by wrapping the unlimited query in a count. createQueryText stores whether a hidden
 * row-id column was appended, and prepareColumns later reads that flag. setColumns clears pending
 * edits and recomputes editability before the superclass stores the columns.
 */
package com.intellij.database.datagrid;

import com.intellij.database.Dbms;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.database.script.generator.dml.DmlGenerator;
import com.intellij.database.script.generator.dml.DmlTask;
import com.intellij.database.script.generator.dml.DmlTaskKt;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.script.generator.dml.OrderBy;
import com.intellij.database.script.generator.dml.SelectTask;
import com.intellij.database.script.generator.dml.WhereClause;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashMap;

import java.sql.SQLException;
import java.sql.Types;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DatabaseGridDataHookUp extends DataBusGridDataHookUp implements DataRequest.TxIsolationOwner, DataRequest.DepartmentHolder {
  private final DatabaseMutatorImpl myMutator;
  private final @NotNull DatabaseDepartment myDepartment;
  /**
   * Volatile because setSession can replace the session while other threads call the transaction
   * methods that read it.
   */
  protected volatile DatabaseSession mySession;
  private DasTable myDatabaseTable;
  private SqlTableType myTableType;
  /**
   * Computed in setColumns and kept unchanged when the same query text runs again.
   */
  private boolean myReadOnly;

  DatabaseGridDataHookUp(@NotNull Project project,
                         @NotNull DatabaseSession session,
                         @NotNull DatabaseDepartment department) {
    super(project, session.getMessageBus());
    mySession = session;
    myDepartment = department;
    // The mutator works on this hook-up's model, and its pending changes are discarded on every
    // setColumns.
    myMutator = new DatabaseMutatorImpl(getModel(), this);
  }

  /**
   * Swaps the session and its message bus together; the department, mutator and bound table stay
   * as they were.
   */
  public void setSession(@NotNull DatabaseSession session) {
    mySession = session;
    setDataBus(session.getMessageBus());
  }

  @Override
  public boolean isChildOf(@NotNull DataRequest.@NotNull Owner owner) {
    // True for this hook-up itself or for any owner the current session counts as its parent.
    return this == owner || getSession().isChildOf(owner);
  }

  @Override
  public @NotNull DatabaseDepartment getDepartment() {
    return myDepartment;
  }

  @Override
  public @Nullable DatabaseMutatorImpl getMutator() {
    return myMutator;
  }

  @Override
  protected @NotNull DatabaseLoader createLoader() {
    return new DatabaseLoader();
  }

  @Override
  public boolean isReadOnly() {
    // Checks run in order: the flag from setColumns, then data source writability, then table
    // kind. With no bound table the kind passed on is null, and the raw field is read without the
    // validity check of getDatabaseTable.
    if (myReadOnly) return true;
    DbDataSource dataSource = getDataSource();
    if (!dataSource.isWritable()) return true;
    ObjectKind kind = myDatabaseTable != null ? myDatabaseTable.getKind() : null;
    return !DbImplUtil.isEditableTable(getDbms(), kind);
  }

  @Override
  public void setTxIsolation(int level) {
    mySession.setTxIsolation(level);
  }

  @Override
  public int getTxIsolation() {
    return mySession.getTxIsolation();
  }

  @Override
  public @NotNull DataRequest.TxMarker getCurrentTx() {
    return mySession.getCurrentTx();
  }

  @Override
  public void setCurrentTx(@NotNull DataRequest.TxMarker txMarker) {
    mySession.setCurrentTx(txMarker);
  }

  public @Nullable DasTable getDatabaseTable() {
    // A bound DbElement that is no longer valid reads as null; any other table is returned as
    // stored.
    return myDatabaseTable instanceof DbElement ? ((DbElement)myDatabaseTable).isValid() ? myDatabaseTable : null : myDatabaseTable;
  }

  public void setDatabaseTable(@Nullable DasTable databaseTable) {
    myDatabaseTable = databaseTable;
  }

  protected @NotNull DatabaseSession getSession() {
    return mySession;
  }

  @Override
  public @NotNull DbDataSource getDataSource() {
    LocalDataSource target = mySession.getTarget();
    // Throws NullPointerException if the session's target has no matching DbDataSource in this
    // project.
    return Objects.requireNonNull(DbImplUtil.getDbDataSource(getProject(), target));
  }

  @Override
  public @NotNull Dbms getDbms() {
    return getDataSource().getDbms();
  }

  public @Nullable DasColumn getDatabaseColumn(@Nullable Column column) {
    if (column == null) return null;
    DasTable table = getDatabaseTable();
    // Matches by name among the bound table's columns and returns the first hit, or null when
    // there is no column or no table.
    return table != null ? JBIterable.from(DasUtil.getColumns(table)).filter(DasUtil.byName(column.name)).first() : null;
  }

  public @Nullable SqlTableType getTableType() {
    // The cached type is used only if its column count and every column name match the model.
    // Empty names count as null, so "" and null are equal. Type (id, name) against model (id,
    // title) gives null.
    if ((myTableType == null || myTableType.getColumnCount() != myModel.getColumnCount())) return null;
    for (DataConsumer.Column column : myModel.getColumns()) {
      String nameFromType = StringUtil.nullize(myTableType.getColumnName(column.columnNum));
      String nameFromColumn = StringUtil.nullize(column.name);
      if (!StringUtil.equals(nameFromType, nameFromColumn)) return null;
    }
    return myTableType;
  }

  public class DatabaseLoader extends DataBusLoader {
    /**
     * Set by createQueryText when the generated SELECT ends with a hidden row-id column, and read
     * by prepareColumns.
     */
    private boolean myLastColumnIsRowId;

    public DatabaseLoader() {}

    @Override
    public void setColumns(@NotNull DataRequest.Context context,
                           int resultSetIndex,
                           Column @NotNull [] columns,
                           int firstRowNum) {
      // A rerun of the same query keeps the earlier read-only decision instead of asking DbSqlUtil
      // again.
      boolean sameQuery = Objects.equals(getQueryText(), context.getQuery());
      ConsoleDataRequest request = ObjectUtils.tryCast(context.request, ConsoleDataRequest.class);
      ConsoleDataRequest.ResultSetSubQuery resultSetSubQuery = request == null ? null : request.getResultSetSubquery(resultSetIndex);
      myTableType = resultSetSubQuery == null ? null : ObjectUtils.tryCast(resultSetSubQuery.resultType, SqlTableType.class);
      myReadOnly = sameQuery ? myReadOnly :
                   !DbSqlUtil.isResultEditable(context.request, myTableType, myDatabaseTable);
      // Pending edits refer to the old columns, so they are dropped before the new columns are
      // installed.
      myMutator.clearPendingChanges();
      super.setColumns(context, resultSetIndex, columns, firstRowNum);
    }

    @Override
    protected Column @NotNull [] prepareColumns(Column @NotNull [] columns) {
      GridHelper helper = GridHelper.get(getDbms());
      DasTable table = getDatabaseTable();
      // Case-insensitive, so result column "ID" finds model column "id". If two model columns
      // differ only in case, the later one wins.
      Map<String, DasColumn> map = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
      if (table != null) {
        for (DasColumn column : DasUtil.getColumns(table)) {
          map.put(column.getName(), column);
        }
      }
      for (int i = 0; i < columns.length; i++) {
        Column column = columns[i];
        DasColumn dbColumn = map.get(column.getName());
        // A fresh EnumSet lets model attributes be added without changing the incoming column's
        // set.
        Set<Column.Attribute> attributes = EnumSet.noneOf(Column.Attribute.class);
        attributes.addAll(column.attributes);
        if (dbColumn != null) {
          attributes.addAll(helper.getAttributes(dbColumn));
        }
        int jdbcType = column.type;
        // the result set gave no usable type, take it from the model column
        if (dbColumn != null && (column.type == Types.NULL || column.type == Types.OTHER)) {
          jdbcType = getJdbcType(dbColumn);
        }
        else if (i == columns.length - 1 && myLastColumnIsRowId) {
          attributes.add(Column.Attribute.ROW_ID);
        }
        // A new Column replaces the array entry only when type or attributes changed; the same
        // array is returned.
        if (jdbcType != column.type || !attributes.equals(column.attributes)) {
          columns[i] = new Column(column.columnNum, column.name, jdbcType, column.typeName, column.clazz,
                                  column.precision, column.scale, column.catalog, column.schema, column.table, attributes);
        }
      }
      return columns;
    }

    @Override
    protected void setQueryText(@Nullable String query) {
      super.setQueryText(query);
      // Paging shows an updatable total only when the query can be wrapped in a count.
      myPageModel.setTotalRowCountUpdateable(canCountRows(query));
    }

    protected boolean canCountRows(@Nullable String query) {
      // Null or empty queries fail at once; otherwise a null result from wrapping the query in
      // count-all means counting is not possible.
      return StringUtil.isNotEmpty(query) &&
             DmlUtilKt.dmlGenerator(getDbms()).wrap(DbImplUtil.createBuilderForUIExec(getDbms(), null), query, getProject(), DmlTaskKt.countAll().build()) != null;
    }

    @Override
    public void updateTotalRowCount(@NotNull GridRequestSource<Row, Column> source) {
      // The phase is set before both branches, so the finish notification also reports COUNT.
      source.phase = GridRequestSource.Phase.COUNT;

      String unlimitedQuery = getUnlimitedQueryText(false);
      if (unlimitedQuery != null && canCountRows(unlimitedQuery)) {
        updateTotalRowCount(source, unlimitedQuery);
      }
      else {
        // Without an unlimited query that can be counted, the request finishes at once with false.
        notifyRequestFinished(source, false);
      }
    }

    protected void updateTotalRowCount(@NotNull GridRequestSource<Row, Column> source, @NotNull String unlimitedQuery) {
      DbDataSource dataSource = getDataSource();
      Dbms dbms = getDbms();
      Project project = getProject();
      Version version = dataSource.getVersion();
      // Looks for a free alias starting from "t" so the wrapper does not clash with names already
      // used in the query.
      String alias = DbImplUtil.findFreeAlias(project, dbms, unlimitedQuery, "t");
      DdlBuilder builder = DbImplUtil.createBuilderForUIExec(DbImplUtil.getDatabaseDialect(dbms), dataSource);
      SelectTask task = DmlTaskKt.countAll().version(version).alias(alias).build();
      DmlGenerator.Companion.Result result = DmlUtilKt.dmlGenerator(dbms).wrap(builder, unlimitedQuery, project, task);
      DataRequest.RawRequest request = new DataRequest.RawRequest(DatabaseGridDataHookUp.this) {
        @Override
        public void processRaw(DataRequest.Context context, DatabaseConnection connection) {
          try {
            long totalRowCount = DbImplUtil.getCount(connection, Objects.requireNonNull(result).getStatement());
            // The long count is capped to fit an int: 3,000,000,000 becomes 2,147,483,647. An
            // SQLException is swallowed and the total is left untouched.
            myPageModel.setTotalRowCount((int)Math.min(totalRowCount, Integer.MAX_VALUE), true);
          }
          catch (SQLException ignore) {
          }
        }
      };
      // DO_NOT_RELOAD keeps the count request from reloading the grid rows.
      processRequest(source, request, ReloadPolicy.DO_NOT_RELOAD);
    }


    @Override
    protected boolean canUpdateQueryText() {
      // A query is generated only for a bound, valid table, and only when none exists yet or the
      // current one was invalidated.
      return getDatabaseTable() != null && (getQueryText() == null || isQueryInvalidated());
    }

    @Override
    protected @Nullable String createQueryText(@NotNull QueryAttributes attributes, @Nullable GridRequestSource<Row, Column> source) {
      // createQueryTextPure has no side effects; only this wrapper stores the row-id flag for
      // prepareColumns.
      Pair<String, Boolean> pure = createQueryTextPure(attributes, source);
      if (pure == null) return null;
      myLastColumnIsRowId = pure.second;
      return pure.first;
    }

    public @Nullable Pair<String, Boolean> createQueryTextPure(@NotNull QueryAttributes attributes,
                                                               @Nullable GridRequestSource<Row, Column> source) {
      DasTable dbTable = getDatabaseTable();
      if (dbTable == null) return null;
      DatabaseDialectEx dbDialect = getDatabaseDialect();
      // Only tables of kind TABLE without a primary key ask for a row id.
      boolean appendRowId = needRowId(dbTable);

      // LOAD_VALUES_USING_KEYS selects rows by the keys held in the model. Any other phase builds
      // a paged select, with limit -1 and offset 0 when the attributes give none.
      DmlTask task = source != null && source.phase == GridRequestSource.Phase.LOAD_VALUES_USING_KEYS ?
                     DmlTaskKt.selectUsingKeys(dbTable)
                       .model(getModel())
                       .version(getDataSource().getVersion())
                       .insertNewLines(true)
                       .appendRowId(appendRowId)
                       .build() :
                     selectTask(dbTable)
                       .limit(attributes.limit().orElse(-1))
                       .offset(attributes.offset().orElse(0))
                       .appendRowId(appendRowId)
                       .build();

      DdlBuilder builder = DmlUtilKt.dmlGenerator(getDbms()).generate(DbImplUtil.createBuilderForUIExec(dbDialect, dbTable), task);
      // True only when a row id was requested, the dialect has row ids for this version, and it
      // hides them. A keyless table on a dialect whose hideRowId is false gives false, so no
      // column is marked.
      boolean lastColumnIsRowId = appendRowId && dbDialect.hasRowId(getDataSource().getVersion()) && dbDialect.hideRowId();
      return Pair.create(builder.getStatement(), lastColumnIsRowId);
    }

    /**
     * Combines all columns with the where and order-by hooks below; both return null here, and
     * subclasses can override them.
     */
    protected @NotNull SelectTask.Companion.Builder selectTask(@NotNull DasTable dbTable) {
      return DmlTaskKt.allColumns(dbTable).version(getDataSource().getVersion())
        .whereClause(getWhereClause())
        .orderBy(getOrderBy())
        .insertNewLines(true);
    }

    protected @Nullable OrderBy getOrderBy() {
      return null;
    }

    protected @Nullable WhereClause getWhereClause() {
      return null;
    }

    private int getJdbcType(@NotNull DasColumn column) {
      // Unwraps the column; if it is not a BasicTypedElement, the declared data type's jdbcType is
      // used instead of the model helper.
      BasicTypedElement elementOrig = ObjectUtils.tryCast(DbImplUtil.unwrap(column), BasicTypedElement.class);
      if (elementOrig == null) return column.getDataType().jdbcType;
      return DbImplUtil.getModelHelper(elementOrig).getJdbcType(elementOrig);
    }

    private boolean needRowId(@NotNull DasTable table) {
      return table.getKind() == ObjectKind.TABLE && DasUtil.getPrimaryKey(table) == null;
    }
  }
}
