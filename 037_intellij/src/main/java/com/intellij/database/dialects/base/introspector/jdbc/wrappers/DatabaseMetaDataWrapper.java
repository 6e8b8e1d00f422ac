/*
 * Wraps a remote JDBC DatabaseMetaData to list databases, schemas, tables, columns, keys, indexes,
 * routines, routine arguments and user-defined types, each as a lazy closable iterator
 * (ClosableIt) over driver result sets. The static create method picks a subclass for Microsoft,
 * Sybase, Postgres or Oracle, which replaces catalog or schema discovery or filters what the base
 * methods return. Many methods try a driver call and then fall back: quoted names, wildcard
 * patterns, no type filter, switching the current catalog, or direct queries. Non-fatal failures
 * go to the error sink, which the iterators also receive, so withErrorSink is expected to be
 * called before any listing. The nested holder classes are plain mutable records that Assignable
 * copies field by field through reflection.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DataSourceInfo;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.RemoteStatement;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseMetaDataWrapper {
  private static final Logger LOG = Logger.getInstance(DatabaseMetaDataWrapper.class);
  private final DatabaseConnection myConnection;
  private final RemoteDatabaseMetaData myMetaData;
  /**
   * Null until the first getQuote call; if the driver call fails it becomes a double quote, and a
   * null answer from the driver is not kept.
   */
  private String myQuote; // cached
  /**
   * Null until the first getPatternEscape call, which stores an empty string when the driver
   * returns null or fails, so the driver is asked only once.
   */
  private String myPatternEscape; // cached
  /**
   * Receives a title, which may be null, and the throwable for each non-fatal failure; it is
   * handed to every iterator built here.
   */
  private PairConsumer<String, Throwable> myErrorSink;

  /**
   * Returns this so the sink can be set in the same expression as create.
   */
  public @NotNull DatabaseMetaDataWrapper withErrorSink(PairConsumer<String, Throwable> errorSink) {
    myErrorSink = errorSink;
    return this;
  }

  public @Nullable PairConsumer<String, Throwable> getErrorSink() {
    return myErrorSink;
  }

  /**
   * Calls the sink without a null check, so a sink must have been set through withErrorSink before
   * any failure reaches this method.
   */
  public void onError(String title, Throwable e) {
    myErrorSink.consume(title, e);
  }


  public DatabaseConnection getConnection() {
    return myConnection;
  }

  public @NotNull Dbms getDbms() {
    return myConnection.getDbms();
  }

  /**
   * The checks run in order and the first matching DBMS family picks the subclass; every other
   * DBMS gets this base class.
   */
  public static @NotNull DatabaseMetaDataWrapper create(@NotNull DatabaseConnection connection, @NotNull RemoteDatabaseMetaData metaData) {
    Dbms dbms = connection.getDbms();
    if (dbms.isMicrosoft()) return new MsMetadataWrapper(connection, metaData);
    if (dbms.isSybase()) return new AseMetadataWrapper(connection, metaData);
    if (dbms.isPostgres()) return new PgMetadataWrapper(connection, metaData);
    if (dbms.isOracle()) return new OraMetadataWrapper(connection, metaData);
    return new DatabaseMetaDataWrapper(connection, metaData);
  }

  /**
   * Protected so that instances come only from create or from the nested subclasses.
   */
  protected DatabaseMetaDataWrapper(@NotNull DatabaseConnection connection, @NotNull RemoteDatabaseMetaData data) {
    myConnection = connection;
    myMetaData = data;
  }

  /**
   * Catalog names that the driver reports as null become empty strings here.
   */
  public @NotNull ClosableIt<String> databases() throws SQLException {
    ClosableIt<String> res = catalogs();
    res.map(name -> StringUtil.notNullize(name));
    return res;
  }

  /**
   * Reads TABLE_CAT from getCatalogs; if that call throws an SQLException or a RuntimeException,
   * the result is a one-element iterator holding the connection's current catalog, which may
   * itself be null.
   */
  protected ClosableIt<String> catalogs() throws SQLException {
    try {
      RemoteResultSet rs = JdbcNativeUtil.computeRemote(() -> getMetaData().getCatalogs());
      return new ClosableIt.ResultSetDelegateIt<String>(rs, null) {
        @Override
        protected String calcValue() throws SQLException {
          return myRs.getString("TABLE_CAT", 1);
        }
      }.withErrorSink(getErrorSink());
    }
    catch (SQLException | RuntimeException e) {
      // fall back to the current catalog only
      String catalog = JdbcNativeUtil.computeRemote(() -> getConnection().getRemoteConnection().getCatalog());
      return ClosableIt.from(JBIterable.of(catalog).iterator());
    }
  }

  /**
   * Reads the current catalog before listing, because strategy 2 in the protected overload
   * switches the connection's catalog; close puts it back. calcValue returns each schema
   * unchanged, so the wrapper exists only for that restore.
   */
  public @NotNull ClosableIt<Schema> schemas(@NotNull JBIterable<String> databases) throws SQLException {
    String current = JdbcNativeUtil.computeRemote(() -> myConnection.getRemoteConnection().getCatalog());
    return new ClosableIt.DelegateIt<Schema, Schema>(schemas(databases, current)) {
      @Override
      public void close() {
        try {
          // The restore sits in finally so it still runs when closing the inner iterator throws.
          super.close();
        }
        finally {
          // When the connection reported no current catalog there is nothing to restore.
          if (current != null) {
            JdbcNativeUtil.performSafe(() -> myConnection.getRemoteConnection().setCatalog(current));
          }
        }
      }

      @Override
      protected Schema calcValue(Schema cur) {
        return cur;
      }
    };
  }

  /**
   * Tries three listing strategies in order and takes the first that yields at least one schema.
   * Each attempt sits in a guard that closes its iterator unless release hands it to the caller,
   * so an empty or failed attempt does not leave a result set open. For example, with catalogs
   * ["a", "b"] and a driver that supports getSchemas(catalog, pattern), strategy 1 returns the
   * schemas of "a" and then those of "b".
   */
  protected ClosableIt<Schema> schemas(@NotNull JBIterable<String> catalogs, @Nullable String current) {
    if (catalogs.isEmpty()) {
      // singletonList accepts null, so with no catalogs requested and no current catalog the list
      // becomes a single null entry.
      catalogs = JBIterable.from(Collections.singletonList(current));
    }

    // 1. schemas requested per catalog
    try (ClosableIt.AutoCloseableGuard<ClosableIt<Schema>> it = ClosableIt.AutoCloseableGuard.guarded(
      eachCatalogs(catalogs, catalog -> jdbcSchemasInCatalog1(catalog)))) {
      // release passes ownership to the caller; without it the try block would close the iterator
      // that is being returned.
      if (it.get().hasNext()) return it.release();
    }
    catch (UnsupportedOperationException | AbstractMethodError ignore) {
      // proceed
    }

    // 2. switch to each catalog and request its schemas
    if (current != null) {
      try (ClosableIt.AutoCloseableGuard<ClosableIt<Schema>> it = ClosableIt.AutoCloseableGuard.guarded(
        eachCatalogs(catalogs, catalog -> jdbcSchemasInCatalog2(catalog)))) {
        if (it.get().hasNext()) return it.release();
      }
    }

    // 3. catalog agnostic - driver retrieves schemas from all catalogs at once
    try (ClosableIt.AutoCloseableGuard<ClosableIt<Schema>> it = ClosableIt.AutoCloseableGuard.guarded(jdbcSchemas3(catalogs, current))) {
      if (it.get().hasNext()) return it.release();
    }

    // if that fails, fake one unnamed schema per catalog - if any, otherwise one without a catalog
    Iterable<String> cats = catalogs;
    if (catalogs.isEmpty()) cats = Collections.singleton(null);
    // Each catalog gets one schema with an empty name.
    return ClosableIt.from(cats.iterator()).map(catalog -> new Schema("", catalog));
  }

  /**
   * Calls getSchemas with no arguments and reads TABLE_SCHEM and TABLE_CATALOG. When a row has no
   * catalog but catalogs were requested, the row is copied once for each requested catalog. For
   * catalogs ["a", "b"] and a row "s" with a null catalog, the row itself is skipped and the next
   * calls emit ("s","a") and ("s","b") before the following row is read.
   */
  private ClosableIt<Schema> jdbcSchemas3(JBIterable<String> catalogs, String current) {
    try {
      RemoteResultSet rs = JdbcNativeUtil.computeRemote(() -> getMetaData().getSchemas());
      return new ClosableIt.ResultSetDelegateIt<Schema>(rs, null) {
        private Iterator<String> myCats = null;
        private Schema myCur = null;

        @Override
        protected Schema calcValue() throws SQLException {
          String schema = myRs.getString("TABLE_SCHEM", 1);
          String catalog = myRs.getString("TABLE_CATALOG", 2);
          return new Schema(DbUtil.intern(schema), catalog == null ? null : DbUtil.intern(catalog));
        }

        @Override
        protected Schema nextImpl() {
          // Keeps returning copies of the remembered schema until the catalog iterator runs out,
          // and only then reads the next row.
          if (myCats != null && myCats.hasNext() && myCur != null) {
            return new Schema(myCur.schema, myCats.next());
          }

          // check that catalogs are not supported (TABLE_CATALOG is null) & fixup
          Schema schema = super.nextImpl();
          if (schema == null) return null;
          if (schema.database == null && !catalogs.isEmpty()) {
            myCur = schema;
            myCats = catalogs.iterator();
            return skip();
          }
          // A row without a catalog when no catalogs were requested is given the connection's
          // current catalog.
          if (schema.database == null) schema.database = current;
          return schema;
        }
      }.withErrorSink(getErrorSink());
    }
    catch (SQLException e) {
      // The failure is reported and an empty iterator is returned, so schemas moves on to the fake
      // unnamed schemas.
      onError(null, e);
      return ClosableIt.empty();
    }
  }

  /**
   * Chains one iterator per catalog, and action runs for the next catalog only when the chain
   * reaches it. The factory returns null once the catalogs run out. With no catalogs it returns an
   * empty iterator at once and never calls action.
   */
  private static ClosableIt<Schema> eachCatalogs(Iterable<String> catalogs, Function<String, ? extends ClosableIt<Schema>> action) {
    Iterator<String> cats = catalogs.iterator();
    if (!cats.hasNext()) return ClosableIt.empty();
    return ClosableIt.lazyAppend(ClosableIt.empty(), () -> cats.hasNext() ? action.fun(cats.next()) : null);
  }

  /**
   * Switches the connection to the catalog and then lists all schemas. The name is wrapped in the
   * identifier quote, except on Transact-SQL, so "sales" with a double-quote quote string becomes
   * "\"sales\"". The catalog is not switched back here; the public schemas method does that on
   * close.
   */
  private ClosableIt<Schema> jdbcSchemasInCatalog2(String catalog) {
    if (catalog == null) return ClosableIt.empty();

    String q = getDbms().isTransactSql() ? null : getQuote();
    String dbName = q != null ? q + catalog + q : catalog;
    try {
      getConnection().getRemoteConnection().setCatalog(dbName);
    }
    catch (Exception ignore) {
      // A catalog the connection cannot switch to adds no schemas, and the next catalog is tried.
      return ClosableIt.empty();
    }

    try {
      return new ClosableIt.ResultSetDelegateIt<Schema>(getMetaData().getSchemas(), null) {
        @Override
        protected Schema calcValue() throws SQLException {
          String schema = myRs.getString("TABLE_SCHEM", 1);
          String cat = myRs.getString("TABLE_CATALOG", 2);
          // Rows that name a different catalog are dropped; rows with a null catalog are kept and
          // given the requested catalog.
          if (cat != null && !cat.equals(catalog)) return skip(); // schemas of other catalogs
          return new Schema(DbUtil.intern(schema), catalog);
        }
      }.withErrorSink(getErrorSink());
    }
    catch (Exception ex) {
      onError(null, ex);
      return ClosableIt.empty();
    }
  }

  /**
   * The guard closes rs if building the iterator throws; once the iterator exists it owns rs, so
   * the guard is released and rs stays open.
   */
  private ClosableIt<Schema> jdbcSchemasInCatalog1(String catalog) {
    RemoteResultSet rs = getSchemas(catalog, this);
    if (rs == null) return ClosableIt.empty();
    try (ClosableIt.AutoCloseableGuard<?> g = ClosableIt.AutoCloseableGuard.guarded(rs::close)) {
      ClosableIt<Schema> res = new ClosableIt.ResultSetDelegateIt<Schema>(rs, null) {
        @Override
        protected Schema calcValue() throws SQLException {
          return new Schema(DbUtil.intern(myRs.getString("TABLE_SCHEM", 1)), catalog);
        }
      }.withErrorSink(getErrorSink());
      g.release();
      return res;
    }
    catch (SQLException e) {
      LOG.warn(e);
      return ClosableIt.empty();
    }
  }

  /**
   * Tries the catalog name as given and then wrapped in the identifier quote. Null means both
   * attempts failed.
   */
  private static RemoteResultSet getSchemas(String catalog, DatabaseMetaDataWrapper meta) {
    try {
      return JdbcNativeUtil.computeRemote(() -> meta.getMetaData().getSchemas(catalog, "%"));
    }
    catch (SQLException ex) {
      try {
        String q = meta.getQuote();
        return JdbcNativeUtil.computeRemote(() -> meta.getMetaData().getSchemas(q + catalog + q, "%"));
      }
      catch (SQLException ex2) {
        return null;
      }
    }
  }

  /**
   * Drops tables whose type contains TEMPORARY in any letter case; rows with no type are kept. The
   * subclasses call this and then add their own filters.
   */
  public @NotNull ClosableIt<? extends Table> tables(@NotNull Schema schema, @Nullable String name, String @Nullable [] types) throws SQLException {
    ClosableIt<? extends Table> tableIt = tablesInner(schema, name, types);
    tableIt.filter(tab -> tab.type == null || !StringUtil.containsIgnoreCase(tab.type, "TEMPORARY"));
    return tableIt;
  }

  /**
   * An empty catalog term is taken to mean the driver has no catalogs. The package name then goes
   * into the catalog argument; otherwise the schema's database is sent, with null turned into "",
   * which JDBC reads as objects without a catalog. Procedures are listed first and functions are
   * added lazily after them.
   */
  public @NotNull ClosableIt<Routine> routines(@NotNull Schema schema, @Nullable String pkg, @Nullable String name) throws SQLException {
    boolean noCatalog = StringUtil.isEmpty(
      JdbcNativeUtil.computeRemote(myMetaData::getCatalogTerm));
    String requestCatalog = noCatalog ? pkg : StringUtil.notNullize(schema.database);
    return append(getProceduresInner(requestCatalog, schema, name, noCatalog),
                  () -> getFunctionsInner(requestCatalog, schema, name, noCatalog));
  }

  private @NotNull ClosableIt<Routine> getProceduresInner(@Nullable String requestCatalog,
                                                          @NotNull Schema schema,
                                                          @Nullable String name,
                                                          boolean noCatalog) throws SQLException {
    RemoteResultSet rs = null;
    try {
      // Schema and routine names are escaped because getProcedures takes LIKE patterns, where _
      // and % are wildcards.
      rs = JdbcNativeUtil.computeRemote(() -> myMetaData.getProcedures(requestCatalog, escapePattern(schema.schema), escapePattern(name)));
    }
    catch (SQLException e) {
      // Only failures that isUnimplemented recognises become an empty result; any other
      // SQLException reaches the caller.
      if (!isUnimplemented(e)) throw e;
    }

    // The final true marks these rows as procedures; getFunctionsInner passes false.
    return rs == null ? ClosableIt.empty() : new RoutineIt(rs, getDbms(), schema, noCatalog, true).withErrorSink(myErrorSink);
  }

  private @Nullable ClosableIt<Routine> getFunctionsInner(@Nullable String requestCatalog,
                                                          @NotNull Schema schema,
                                                          @Nullable String name,
                                                          boolean noCatalog) throws SQLException {
    RemoteResultSet rs = null;
    try {
      // Hive gets an empty schema pattern, and a missing name becomes the "%" wildcard.
      rs = JdbcNativeUtil.computeRemote(() ->
        myMetaData.getFunctions(requestCatalog,
                                getDbms() == Dbms.HIVE ? "" : escapePattern(schema.schema),
                                StringUtil.notNullize(escapePattern(name), "%")));
    }
    catch (SQLException e) {
      if (!isUnimplemented(e)) throw e;
    }
    catch (AbstractMethodError e) {
      // the driver does not implement getFunctions
    }

    // Returns null instead of an empty iterator when getFunctions is unavailable; this value is
    // only used as the lazily appended tail in routines.
    return rs == null ? null : new RoutineIt(rs, getDbms(), schema, noCatalog, false).withErrorSink(myErrorSink);
  }

  // factories are used to add tail iterators lazily
  protected <T> ClosableIt<T> append(ClosableIt<T> head, ThrowableComputable<ClosableIt<T>, SQLException>... tail) {
    ClosableIt<T> res = head;
    for (ThrowableComputable<ClosableIt<T>, SQLException> fac : tail) {
      // Null factories are skipped. Each tail runs only once the iterators before it are used up,
      // and an SQLException from a tail is reported instead of thrown.
      if (fac != null) res = ClosableIt.lazyAppend(res, handleExceptions(fac));
    }
    return res;
  }

  private <T> Factory<T> handleExceptions(ThrowableComputable<T, SQLException> fac) {
    // An SQLException is sent to onError and the factory yields null.
    return () -> {
      try {
        return fac.compute();
      }
      catch (SQLException e) {
        onError(null, e);
        return null;
      }
    };
  }

  /**
   * Passes plain names rather than escaped patterns, since getPrimaryKeys takes exact names. The
   * grouping iterator gathers the key columns under their key.
   */
  public @NotNull ClosableIt.GroupingIt<TableKey, TableKeyColumn> tableKeys(@NotNull Table table) throws SQLException {
    RemoteResultSet rs = JdbcNativeUtil.computeRemote(
      () -> myMetaData.getPrimaryKeys(table.schema.database, table.schema.schema, table.name));

    return new TableKeyColumnIt.Grouping(new TableKeyColumnIt(rs, table).withErrorSink(myErrorSink));
  }

  public @NotNull ClosableIt.GroupingIt<Table, TableColumn> tableColumns(@NotNull Schema schema,
                                                                          @Nullable String tableName,
                                                                          @Nullable Iterable<String> expectedTables) throws SQLException {
    return new TableColumnIt.Grouping(getTableColumnsInner(schema, tableName, expectedTables));
  }

  /**
   * Without a table name but with a list of expected tables, one getColumns call for the whole
   * schema is tried first, except on GITBASE. If that call failed or yields nothing, the columns
   * are fetched one table at a time.
   */
  protected @NotNull ClosableIt<TableColumn> getTableColumnsInner(@NotNull Schema schema,
                                                                   @Nullable String tableName,
                                                                   @Nullable Iterable<String> expectedTables) throws SQLException {
    if (tableName == null && expectedTables != null) {
      // extract all columns, fallback to each table individually if failed

      ClosableIt<TableColumn> it = null;
      // gitbase skips the request for all columns at once
      if (getDbms() != Dbms.GITBASE) {
        try {
          it = getTableColumnsInner2(schema, null);
        }
        catch (Exception e) {
          LOG.debug(e);
        }
      }

      // Shared by every call of the generator below, so each call continues with the next table
      // after the last one fetched.
      Iterator<String> myTableIt = expectedTables.iterator();

      return ClosableIt.lazyAppendIfEmpty(
        it != null ? it : ClosableIt.empty(),
        () -> ClosableIt.<TableColumn>generate(() -> {
           Application app = ApplicationManager.getApplication();
           while (myTableIt.hasNext()) {
             String table = myTableIt.next();
             try {
               return getTableColumnsInner2(schema, table);
             }
             catch (Exception e) {
               // "no such table" errors are not reported in tests
               boolean ignore = ((app == null || app.isUnitTestMode()) &&
                                 e.getMessage() != null && e.getMessage().contains("no such table"));
               if (!ignore) onError("failed to retrieve columns for " + table, e);
             }
           }
           return null;
         }));
    }
    // A table name and a list of expected tables together are not supported; only one of them may
    // be given.
    assert expectedTables == null;
    return getTableColumnsInner2(schema, tableName);
  }

  /**
   * A null database becomes "", the schema is escaped as a pattern, a missing table name becomes
   * "%", and all columns are requested.
   */
  private @NotNull ClosableIt<TableColumn> getTableColumnsInner2(@NotNull Schema schema, @Nullable String tableName) throws SQLException {
    RemoteResultSet rs = JdbcNativeUtil.computeRemote(
      () -> myMetaData.getColumns(StringUtil.notNullize(schema.database),
                                  escapePattern(schema.schema),
                                  StringUtil.notNullize(escapePattern(tableName), "%"),
                                  "%"));

    return new TableColumnIt(rs, getDbms(), schema).withErrorSink(myErrorSink);
  }

  /**
   * @param kindProvider provides the kind of each routine
   */
  public @NotNull ClosableIt.GroupingIt<Routine, RoutineArgument> routineArguments(@NotNull Schema schema,
                                                                                   @Nullable String routineName,
                                                                                   @NotNull Function<Routine, DasRoutine.Kind> kindProvider)
    throws SQLException {
    // Groups the argument rows under their routine. kindProvider is passed down to each argument
    // iterator.
    return new RoutineArgumentIt.Grouping(routineArgumentsInner(schema, routineName, kindProvider));
  }

  public @NotNull ClosableIt<RoutineArgument> routineArgumentsInner(@NotNull Schema schema,
                                                                    @Nullable String routineName,
                                                                    @NotNull Function<Routine, DasRoutine.Kind> kindProvider)
    throws SQLException {
    // When the catalog term is empty the database is sent unchanged, so it may be null; otherwise
    // null becomes "". Procedure arguments come first and function arguments are appended lazily.
    boolean noDatabase = StringUtil.isEmpty(JdbcNativeUtil.computeRemote(() -> myMetaData.getCatalogTerm()));
    String requestCatalog = noDatabase ? schema.database : StringUtil.notNullize(schema.database);
    return append(getProcedureArgumentsInner(requestCatalog, schema, routineName, kindProvider, noDatabase),
                  () -> getFunctionArgumentsInner(requestCatalog, schema, routineName, kindProvider, noDatabase));
  }

  private @NotNull ClosableIt<RoutineArgument> getProcedureArgumentsInner(
    String requestCatalog,
    @NotNull Schema schema,
    @Nullable String routineName,
    @NotNull Function<Routine, DasRoutine.Kind> kindProvider,
    boolean noDatabase) throws SQLException {
    // A schema copy carries the request catalog for the driver call, while the iterator keeps the
    // caller's original schema.
    RemoteResultSet wrapper = getRoutineArgumentsWrapper(new Schema(schema.schema, requestCatalog), routineName);
    if (wrapper == null) {
      return ClosableIt.empty();
    }

    return new RoutineArgumentIt(
      wrapper, getDbms(), schema, noDatabase, kindProvider, true
    ).withErrorSink(myErrorSink);
  }

  private @Nullable ClosableIt<RoutineArgument> getFunctionArgumentsInner(
    String requestCatalog,
    @NotNull Schema schema,
    @Nullable String functionName,
    @NotNull Function<Routine, DasRoutine.Kind> kindProvider,
    boolean noDatabase) throws SQLException {
    RemoteResultSet rs = null;
    try {
      // The null column pattern asks for every column of each matching function.
      rs = JdbcNativeUtil.computeRemote(() -> myMetaData.getFunctionColumns(requestCatalog, escapePattern(schema.schema), escapePattern(functionName), null));
    }
    catch (SQLException e) {
      if (!isUnimplemented(e)) throw e;
    }
    catch (AbstractMethodError e) {
      // the driver does not implement getFunctionColumns
    }

    // Null means getFunctionColumns is unimplemented or missing, so append adds nothing for it.
    return rs == null ? null : new RoutineArgumentIt(rs, getDbms(), schema, noDatabase, kindProvider, false).withErrorSink(myErrorSink);
  }

  /**
   * Decides whether a driver exception means "feature unavailable". A few DBMS-specific cases come
   * first; after that, any message that contains "implemented", "unsupported" or "not supported"
   * in any case counts. For example, "Method not implemented" and "Feature NOT SUPPORTED" both
   * return true, and a null message returns false unless the SQLite or Snowflake rule applies.
   */
  private boolean isUnimplemented(SQLException e) {
    String message = e.getMessage();
    if (getDbms() == Dbms.COCKROACH && message != null && message.contains("pg_function_is_visible")) return true;
      // an exception without message and cause is treated as unimplemented
    else if ((getDbms().isSqlite() || getDbms() == Dbms.SNOWFLAKE) && message == null && e.getCause() == null) return true;
    else if (getDbms().isOracle() && getConnection().getVersion().eqCoarse(10) &&
             message != null && message.contains("ORA-00904") && ApplicationManager.getApplication().isUnitTestMode()) {
      // On Oracle 10 this case counts as unimplemented only in unit-test mode, and it is still
      // logged.
      LOG.warn(e);
      return true;
    }
    return message != null && (StringUtil.containsIgnoreCase(message, "implemented") ||
                               StringUtil.containsIgnoreCase(message, "unsupported") ||
                               StringUtil.containsIgnoreCase(message, "not supported"));
  }

  /**
   * getImportedKeys returns the foreign keys declared on this table, one row per column. The
   * grouping gathers those rows under each foreign key.
   */
  public @NotNull ClosableIt.GroupingIt<TableFKey, TableFKeyColumn> tableFKeyColumns(@NotNull Table table) throws SQLException {
    //noinspection MagicConstant
    RemoteResultSet rs = JdbcNativeUtil.computeRemote(
      () -> myMetaData.getImportedKeys(table.schema.database, table.schema.schema, table.name));

    return new TableFKeyColumnIt.Grouping(new TableFKeyColumnIt(rs, table).withErrorSink(myErrorSink));
  }

  /**
   * The index iterator also receives the DBMS.
   */
  public @NotNull ClosableIt.GroupingIt<TableIndex, TableIndexColumn> tableIndexColumns(@NotNull Table table) throws SQLException {
    RemoteResultSet rs = getTableIndexColumnsWrapper(table);

    return new TableIndexColumnIt.Grouping(new TableIndexColumnIt(rs, table, getDbms()).withErrorSink(myErrorSink));
  }

  /**
   * getVersionColumns lists the columns the database updates automatically when a row changes.
   */
  public @NotNull ClosableIt<TableColumn> tableVersionColumns(@NotNull Table table) throws SQLException {
    RemoteResultSet rs = JdbcNativeUtil.computeRemote(
      () -> myMetaData.getVersionColumns(table.schema.database, table.schema.schema, table.name));
    return new TableVersionColumnIt(rs, table).withErrorSink(myErrorSink);
  }

  /**
   * A NullPointerException from the call counts as "no arguments" only on SQLite; on any other
   * DBMS it is rethrown. After an SQLException that isUnimplemented does not recognise, the call
   * is repeated with the "%" routine pattern, and a failure of that retry reaches the caller.
   */
  private @Nullable RemoteResultSet getRoutineArgumentsWrapper(@NotNull Schema schema, @Nullable String routineName) throws SQLException {
    try {
      return JdbcNativeUtil.computeRemote(
        () -> myMetaData.getProcedureColumns(schema.database, escapePattern(schema.schema), StringUtil.notNullize(escapePattern(routineName), "%"), null));
    }
    catch (NullPointerException e) {
      if (getDbms().isSqlite()) {
        LOG.debug(e);
        return null;
      }
      throw e;
    }
    catch (SQLException e) {
      if (isUnimplemented(e)) return null;
      // retry with a wildcard routine name
      return JdbcNativeUtil.computeRemote(
        () -> myMetaData.getProcedureColumns(schema.database, escapePattern(schema.schema), "%", null));
    }
  }

  /**
   * Asks for every index (unique false) and allows approximate statistics (approximate true). If
   * that fails, every name part is retried wrapped in the identifier quote. When the retry also
   * fails, the first exception is thrown, not the second.
   */
  private RemoteResultSet getTableIndexColumnsWrapper(@NotNull Table table) throws SQLException {
    try {
      return JdbcNativeUtil
        .computeRemote(() -> myMetaData.getIndexInfo(table.schema.database, table.schema.schema, table.name, false, true));
    }
    catch (SQLException ex) {
      try {
        String q = getQuote();
        return JdbcNativeUtil.computeRemote(
          () -> myMetaData.getIndexInfo(q + table.schema.database + q, q + table.schema.schema + q, q + table.name + q,
                                        false, true));
      }
      catch (SQLException ex2) {
        throw ex;
      }
    }
  }

  @SuppressWarnings("JDBCResourceOpenedInspection")
  public String getQuote() {
    if (myQuote == null) {
      try {
        myQuote = JdbcNativeUtil.computeRemote(() -> myMetaData.getIdentifierQuoteString());
      }
      catch (SQLException e) {
        myQuote = "\"";
        onError(null, e);
      }
    }
    return myQuote;
  }

  /**
   * Fetched once; both a null answer and a failure are stored as an empty string.
   */
  public String getPatternEscape() {
    if (myPatternEscape == null) {
      try {
        myPatternEscape = JdbcNativeUtil.computeRemote(() -> myMetaData.getSearchStringEscape());
        if (myPatternEscape == null) {
          myPatternEscape = "";
        }
      }
      catch (SQLException e) {
        myPatternEscape = "";
        onError(null, e);
      }
    }
    return myPatternEscape;
  }

  /**
   * Prefixes each _ and % with the escape string, so with "\\" the name "my_tab%" becomes
   * "my\\_tab\\%". With an empty escape the name is unchanged. Null stays null, and callers then
   * put "%" in its place.
   */
  private String escapePattern(String p) {
    if (p == null) return null;
    String e = getPatternEscape();
    return p.replace("_", e + "_").replace("%", e + "%");
  }

  /**
   * Collects trimmed TABLE_TYPE values in order with duplicates removed. An SQLException while
   * reading stops the loop and keeps what was read so far; other exceptions go to the sink. The
   * result set is closed in every case, and null is returned when no type was read.
   */
  public String[] getAllTableTypes() throws SQLException {
    RemoteResultSet rs = JdbcNativeUtil.computeRemote(() -> myMetaData.getTableTypes());
    if (rs == null) return null;
    Set<String> result = new LinkedHashSet<>();
    try {
      while (JdbcNativeUtil.getBooleanSafe(() -> rs.next())) {
        result.add(StringUtil.trim(JdbcNativeUtil.computeRemote(() -> rs.getString("TABLE_TYPE"))));
      }
    }
    catch (SQLException ignore) {
      // transparent failure = no types
    }
    catch (Exception e) {
      myErrorSink.consume(null, e);
    }
    finally {
      JdbcNativeUtil.performSafe(() -> rs.close());
    }

    return result.isEmpty() ? null : ArrayUtilRt.toStringArray(result);
  }

  /**
   * Reads the first row right away so it can decide what to return. A failing call is retried
   * without a type filter, or gives an empty result when there was no filter. For example, types
   * ["TABLE", "VIEW"] with no rows is retried with null types, while ["TABLE"] with no rows
   * returns an iterator over the empty result.
   */
  protected @NotNull ClosableIt<? extends Table> tablesInner(@NotNull Schema schema, @Nullable String name, String @Nullable [] types) {
    ResultSetWrapper rs = null;
    try {
      boolean hasNext;
      try {
        RemoteResultSet resultSet = myMetaData.getTables(schema.database, escapePattern(schema.schema),
                                                         StringUtil.notNullize(escapePattern(name), "%"),
                                                         types);
        rs = new ResultSetWrapper(resultSet);
        hasNext = rs.next();
      }
      catch (Exception e) {
        // retry without types
        LOG.warn(e);
        return types == null ? ClosableIt.empty() : tablesInner(schema, name, null);
      }

      if (hasNext || types == null || types.length == 1) {
        // hasNext tells the iterator that its first row has already been read.
        ClosableIt<Table> it = new TableIt(rs, getDbms(), hasNext, schema).withErrorSink(myErrorSink);
        // Clearing rs hands the result set to the iterator, so the finally block does not close
        // it.
        rs = null;
        return it;
      }

      // nothing found for several types, retry without types
      return tablesInner(schema, name, null);
    }
    finally {
      // Reached on every return, so a result set that no iterator took over is closed here.
      ResultSetWrapper.close(rs);
    }
  }

  public @NotNull ClosableIt<? extends UserDefinedType> userDefinedTypes(@NotNull Schema schema, @Nullable String typeName) throws SQLException {
    // The null type filter asks for user-defined types of every kind.
    RemoteResultSet rs = JdbcNativeUtil.computeRemote(() -> myMetaData.getUDTs(schema.database, escapePattern(schema.schema),
                                                                               StringUtil.notNullize(escapePattern(typeName), "%"),
                                                                               null));
    return new UserDefinedTypeIt(rs, schema);
  }

  public @NotNull ClosableIt<? extends Type> types() throws SQLException {
    // Lists every data type the driver supports; it does not depend on the schema.
    RemoteResultSet rs = JdbcNativeUtil.computeRemote(() -> myMetaData.getTypeInfo());
    return new TypeIt(rs);
  }

  public @NotNull ClosableIt.GroupingIt<UserDefinedType, UserDefinedTypeAttribute> userDefinedTypeAttributes(@NotNull Schema schema,
                                                                                                             @Nullable String attrName,
                                                                                                             @Nullable Set<String> types)
    throws SQLException {
    // When a set of names is given, only the groups whose user-defined type name is in it are
    // kept.
    ClosableIt.GroupingIt<UserDefinedType, UserDefinedTypeAttribute> res =
      new UserDefinedTypeAttributeIt.Grouping(userDefinedTypeAttributesInner(schema, attrName));
    return (ClosableIt.GroupingIt<UserDefinedType, UserDefinedTypeAttribute>)(types != null ? res.filter(t -> types.contains(t.name)) : res);
  }

  protected @NotNull ClosableIt<UserDefinedTypeAttribute> userDefinedTypeAttributesInner(@NotNull Schema schema, @Nullable String attrName)
    throws SQLException {
    try {
      //noinspection MagicConstant
      RemoteResultSet rs = JdbcNativeUtil.computeRemote(
        () -> myMetaData.getAttributes(schema.database, escapePattern(schema.schema), "%", StringUtil.notNullize(escapePattern(attrName), "%")));
      return new UserDefinedTypeAttributeIt(rs, getDbms(), schema);
    }
    catch (SQLException e) {
      if (isUnimplemented(e)) return ClosableIt.empty();
      throw e;
    }
  }

  public @NotNull RemoteDatabaseMetaData getMetaData() {
    return myMetaData;
  }

  public @Nullable Casing getCasing() {
    return DataSourceInfo.getCasing(getDbms(), myMetaData);
  }

  /**
   * database holds the catalog and may be null; both fields can change after construction, as
   * jdbcSchemas3 does when it fills in the current catalog.
   */
  public static class Schema implements Assignable<Schema> {
    public @NotNull String schema;
    public @Nullable String database;

    public Schema(@NotNull String schema, @Nullable String database) {
      this.schema = schema;
      this.database = database;
    }
  }

  public interface Assignable<T extends Assignable<T>> {
    /**
     * Copies every public non-final field from val into this object, inherited public fields
     * included, because getFields lists them. A field whose type is Assignable is copied
     * recursively into the object this already holds, so that object must not be null. val needs
     * to have the fields of this object's runtime class, because they are looked up on
     * this.getClass().
     */
    default void assign(T val) {
      try {
        for (Field field : this.getClass().getFields()) {
          if (Modifier.isFinal(field.getModifiers())) continue;
          Object o = field.get(val);
          if (Assignable.class.isAssignableFrom(field.getType())) {
            //noinspection unchecked,rawtypes
            ((Assignable)field.get(this)).assign((Assignable)o);
          }
          else {
            field.set(this, o);
          }
        }
      }
      catch (IllegalAccessException e) {
        // The checked IllegalAccessException is passed on through ExceptionUtil instead of being
        // declared.
        ExceptionUtil.rethrow(e);
      }
    }
  }

  /**
   * schema is final, so assign keeps the owning schema and copies only the name, type and comment.
   */
  public static class Table implements Assignable<Table> {
    public final Schema schema;
    public @NotNull String name;
    public @Nullable String type;
    public @Nullable String comment;

    public Table(@NotNull Schema schema, @NotNull String name) {
      this.schema = schema;
      this.name = name;
    }
  }

  public static class TableKey implements Assignable<TableKey> {
    public final Table table;
    public @Nullable String name;
    public boolean primary;

    public TableKey(@NotNull Table table, @Nullable String name) {
      this.table = table;
      this.name = name;
    }
  }

  /**
   * The rule and deferrability fields hold the short codes that JDBC getImportedKeys reports.
   */
  public static class TableFKey implements Assignable<TableFKey> {
    public final Table table;
    public final Table targetTable;
    public @Nullable String name;
    public boolean surrogateName;
    public short updateRule;
    public short deleteRule;
    public short deferrability;

    public TableFKey(@NotNull Table table, @NotNull Table targetTable, @Nullable String name) {
      this.table = table;
      this.targetTable = targetTable;
      this.name = name;
    }
  }

  public static class TableIndex implements Assignable<TableIndex> {
    public final Table table;
    public @Nullable String name;
    public boolean nonUnique;
    public @Nullable String qualifier;
    public short type;
    public @Nullable String condition;

    public TableIndex(@NotNull Table table, @Nullable String name) {
      this.table = table;
      this.name = name;
    }
  }

  /**
   * position is the column's place within the key.
   */
  public static class TableKeyColumn implements Assignable<TableKeyColumn> {
    public final TableKey key;
    public @Nullable String name;
    public short position;

    public TableKeyColumn(@NotNull TableKey key) {
      this.key = key;
    }
  }

  public static class TableFKeyColumn implements Assignable<TableFKeyColumn> {
    public final TableFKey fk;
    public @Nullable String name;
    public @Nullable String targetName;
    public short position;

    public TableFKeyColumn(@NotNull TableFKey fk) {
      this.fk = fk;
    }
  }

  public static class TableIndexColumn implements Assignable<TableIndexColumn> {
    public final TableIndex index;
    public @Nullable String name;
    public short position;
    public DasIndex.Sorting sorting;

    public TableIndexColumn(@NotNull TableIndex index) {
      this.index = index;
    }
  }

  /**
   * Any public fields inherited from JdbcHelper.Type are also copied by assign, since it works
   * from getFields.
   */
  public static class TypedElement extends JdbcHelper.Type implements Assignable<TypedElement> {
  }

  public static class Type implements DatabaseMetaDataWrapper.Assignable<Type> {
    public @Nullable String name;
  }

  /**
   * Its Assignable type argument is TypedElement, so assign takes a TypedElement, and the final
   * table reference is never replaced.
   */
  public static class TableColumn extends TypedElement {
    public final Table table;
    public int position;
    public @Nullable String name;
    public @Nullable String def;
    public boolean autoIncrement;
    public @Nullable String comment;

    public TableColumn(@NotNull Table table) {
      this.table = table;
    }
  }

  public static class RoutineArgument extends TypedElement {
    public final Routine routine;
    public int position;
    public @Nullable String name;
    public @Nullable String def;
    public ArgumentDirection direction;
    public @Nullable String comment;

    public RoutineArgument(@NotNull Routine routine) {
      this.routine = routine;
    }
  }

  /**
   * number, specificName and kind start with neutral defaults until the routine iterator fills
   * them in.
   */
  public static class Routine implements Assignable<Routine> {
    public final Schema schema;
    public @Nullable String pkg;
    public @NotNull String name;
    public short number = 0;
    public @NotNull String specificName = "";
    public @Nullable String comment;
    public @NotNull DasRoutine.Kind kind = DasRoutine.Kind.NONE;

    public Routine(@NotNull Schema schema, @Nullable String pkg, @NotNull String name) {
      this.schema = schema;
      this.pkg = pkg;
      this.name = name;
    }
  }

  public static class UserDefinedType implements Assignable<UserDefinedType> {
    public final Schema schema;
    public @Nullable String name;
    public @Nullable String comment;

    public UserDefinedType(@NotNull Schema schema) {
      this.schema = schema;
    }
  }

  /**
   * The final owner reference ties each attribute to its type for grouping and is not changed by
   * assign.
   */
  public static class UserDefinedTypeAttribute implements Assignable<UserDefinedTypeAttribute> {
    public final UserDefinedType userDefinedType;
    public @Nullable String name;
    public int type;
    public @Nullable String typeName;
    public @Nullable String comment;
    public int length;
    public int scale;
    public boolean nullable;
    public @Nullable String def;
    public int position;

    public UserDefinedTypeAttribute(@NotNull UserDefinedType userDefinedType) {
      this.userDefinedType = userDefinedType;
    }
  }

  /**
   * Postgres variant: catalogs come from a direct query on pg_database, and INDEX rows are removed
   * from table listings.
   */
  private static class PgMetadataWrapper extends DatabaseMetaDataWrapper {
    PgMetadataWrapper(@NotNull DatabaseConnection connection, @NotNull RemoteDatabaseMetaData data) {
      super(connection, data);
    }

    @Override
    protected ClosableIt<String> catalogs() throws SQLException {
      // Template databases are left out. If the query fails, the generic getCatalogs path is used
      // instead.
      try {
        // query non-template databases directly, fall back to the metadata on failure
        RemoteStatement statement = JdbcNativeUtil.computeRemote(() -> getConnection().getRemoteConnection().createStatement());
        if (statement == null) return ClosableIt.empty();
        try (ClosableIt.AutoCloseableGuard<?> g = ClosableIt.AutoCloseableGuard.guarded(statement::close)) {

          // The statement is handed to the iterator together with the result set, and release
          // stops the guard from closing it once the iterator holds it.
          ClosableIt<String> res = new ClosableIt.ResultSetDelegateIt<String>(
            JdbcNativeUtil.computeRemote(() -> statement.executeQuery("select datname as name from pg_catalog.pg_database where not datistemplate")),
            g.get()) {
            @Override
            protected String calcValue() throws SQLException {
              return myRs.getString("name", 1);
            }
          }.withErrorSink(getErrorSink());
          g.release();
          return res;
        }
      }
      catch (SQLException e) {
        LOG.debug(e);
        return super.catalogs();
      }
    }

    @Override
    public @NotNull ClosableIt<? extends Table> tables(@NotNull Schema schema, @Nullable String name, String @Nullable [] types)
      throws SQLException {
      ClosableIt<? extends Table> tableIt = super.tables(schema, name, types);
      // Rows whose type is exactly INDEX are dropped; other types pass.
      tableIt.filter(tab -> !"INDEX".equals(tab.type));
      return tableIt;
    }
  }

  /**
   * Sybase variant: tables are filtered with isSybTableName, and system tables that fail that
   * check are returned as routines instead, with their columns as arguments.
   */
  private static class AseMetadataWrapper extends DatabaseMetaDataWrapper {
    AseMetadataWrapper(@NotNull DatabaseConnection connection, @NotNull RemoteDatabaseMetaData data) {
      super(connection, data);
    }

    @Override
    public @NotNull ClosableIt<? extends Table> tables(@NotNull Schema schema, @Nullable String name, String @Nullable [] types)
      throws SQLException {
      ClosableIt<? extends Table> tableIt = super.tables(schema, name, types);
      tableIt.filter(tab -> AseRoutineIt.isSybTableName(tab.name, tab.type));
      return tableIt;
    }

    @Override
    public @NotNull ClosableIt<Routine> routines(@NotNull Schema schema, @Nullable String pkg, @Nullable String name) throws SQLException {
      ClosableIt<Routine> routineIt = super.routines(schema, pkg, name);
      // append routines built from system tables
      return append(routineIt, () -> sybaseTableRoutines(schema, name));
    }

    @Override
    public @NotNull ClosableIt<RoutineArgument> routineArgumentsInner(@NotNull Schema schema,
                                                                      @Nullable String routineName,
                                                                      @NotNull Function<Routine, DasRoutine.Kind> kindProvider)
      throws SQLException {
      ClosableIt<RoutineArgument> argumentIt = super.routineArgumentsInner(schema, routineName, kindProvider);
      return append(argumentIt, () -> sybaseRoutineArguments(schema, routineName));
    }

    private @NotNull ClosableIt<Routine> sybaseTableRoutines(@NotNull Schema schema, @Nullable String name) throws SQLException {
      // Only the "SYSTEM TABLE" type is requested, and the filter keeps exactly the names that the
      // tables override drops.
      ClosableIt<? extends Table> tables = tablesInner(schema, name, new String[]{"SYSTEM TABLE"});
      tables.filter(tab -> !AseRoutineIt.isSybTableName(tab.name, tab.type));
      return new AseRoutineIt(schema, tables);
    }

    private ClosableIt<RoutineArgument> sybaseRoutineArguments(@NotNull Schema schema, @Nullable String name)
      throws SQLException {
      // The expected-tables list is null, so getTableColumnsInner fetches the columns directly and
      // its assertion holds.
      return new AseRoutineArgumentIt(schema, getTableColumnsInner(schema, name, null));

    }
  }

  /**
   * Microsoft variant: schemas come from each catalog's sys.schemas view, and the generic
   * strategies run only when that finds nothing for any catalog.
   */
  private static class MsMetadataWrapper extends DatabaseMetaDataWrapper {
    protected MsMetadataWrapper(@NotNull DatabaseConnection connection, @NotNull RemoteDatabaseMetaData data) {
      super(connection, data);
    }

    @Override
    public ClosableIt<Schema> schemas(@NotNull JBIterable<String> catalogs, @Nullable String current) {
      // schemas are queried per catalog, the generic way is used if nothing is found
      return ClosableIt.lazyAppendIfEmpty(mssqlSchemas(catalogs.iterator(), this), () -> super.schemas(catalogs, current));
    }

    private static ClosableIt<Schema> mssqlSchemas(Iterator<String> catalogs, DatabaseMetaDataWrapper meta) {
      if (!catalogs.hasNext()) return ClosableIt.empty();
      // Recursion keeps the chain lazy, since each later catalog is queried only after the
      // previous catalog's schemas are used up.
      return ClosableIt.lazyAppend(mssqlSchemasInCatalog(DbUtil.intern(catalogs.next()), meta), () -> mssqlSchemas(catalogs, meta));
    }

    private static ClosableIt<Schema> mssqlSchemasInCatalog(String catalog, DatabaseMetaDataWrapper meta) {
      // query schema names of the catalog directly
      RemoteStatement statement = JdbcNativeUtil.computeSafe(() -> meta.getConnection().getRemoteConnection().createStatement());
      // No statement means this catalog adds no schemas.
      if (statement == null) return ClosableIt.empty();
      try (ClosableIt.AutoCloseableGuard<?> g = ClosableIt.AutoCloseableGuard.guarded(statement::close)) {
        ClosableIt<Schema> res = new ClosableIt.ResultSetDelegateIt<Schema>(
          JdbcNativeUtil.computeRemote(() -> statement.executeQuery("select name from [" + String.valueOf(catalog).replace("]", "]]") + "].sys.schemas")), g.get()) {
          @Override
          protected Schema calcValue() throws SQLException {
            return new Schema(DbUtil.intern(myRs.getString("name", 1)), catalog);
          }
        }.withErrorSink(meta.getErrorSink());
        g.release();
        return res;
      }
      catch (SQLException e) {
        LOG.debug(e);
        return ClosableIt.empty();
      }
    }
  }

  /**
   * Oracle variant: schemas come from the data dictionary, and tables and routines with
   * internal-looking names are removed.
   */
  private static class OraMetadataWrapper extends DatabaseMetaDataWrapper {

    /**
     * Matched as name prefixes in any letter case, for objects outside the SYS schema.
     */
    public static final List<String> BAD_PREFIXES = ContainerUtil.immutableList("BIN$", "CREATE$", "JAVA$", "DR$", "XDB$", "DRV$",
                                                                                "RUPD$", "MLOG$");

    OraMetadataWrapper(@NotNull DatabaseConnection connection, @NotNull RemoteDatabaseMetaData data) {
      super(connection, data);
    }

    // schemas are queried from the data dictionary, the generic way is used if nothing is found
    @Override
    public ClosableIt<Schema> schemas(@NotNull JBIterable<String> catalogs, @Nullable String current) {
      return ClosableIt.lazyAppendIfEmpty(oracleSchemas(this), () -> super.schemas(catalogs, current));
    }

    @NotNull
    private static ClosableIt<Schema> oracleSchemas(@NotNull DatabaseMetaDataWrapper meta) {
      // Selects users that own at least one object, plus the session user and the current schema
      // even when they own nothing.
      String queryText = "select username                                                       \n" +
                         "from sys.all_users U                                                  \n" +
                         "where exists (select 1 from sys.all_objects where owner = U.username) \n" +
                         "   or username = user                                                 \n" +
                         "   or username = sys_context('userenv','current_schema')              \n";
      RemoteStatement statement = JdbcNativeUtil.computeSafe(() -> meta.getConnection().getRemoteConnection().createStatement());
      if (statement == null) return ClosableIt.empty();
      try (ClosableIt.AutoCloseableGuard<?> g = ClosableIt.AutoCloseableGuard.guarded(statement::close)) {
        ClosableIt<Schema> res = new ClosableIt.ResultSetDelegateIt<Schema>(
          JdbcNativeUtil.computeRemote(() -> statement.executeQuery(queryText)), g.get()) {
          @Override
          protected Schema calcValue() throws SQLException {
            // The database is left null because the schemas here are not tied to a catalog.
            return new Schema(DbUtil.intern(myRs.getString("USERNAME", 1)), null);
          }
        }.withErrorSink(meta.getErrorSink());
        g.release();
        return res;
      }
      catch (SQLException e) {
        LOG.debug(e);
        return ClosableIt.empty();
      }
    }

    @Override
    public @NotNull ClosableIt<? extends Table> tables(@NotNull Schema schema, @Nullable String name, String @Nullable [] types)
      throws SQLException {
      ClosableIt<? extends Table> tableIt = super.tables(schema, name, types);
      tableIt.filter(OraMetadataWrapper::isValidTable);
      return tableIt;
    }

    @Override
    public @NotNull ClosableIt<Routine> routines(@NotNull Schema schema, @Nullable String pkg, @Nullable String name) throws SQLException {
      ClosableIt<Routine> routineIt = super.routines(schema, pkg, name);
      routineIt.filter(OraMetadataWrapper::isValidRoutine);
      return routineIt;
    }

    private static boolean startsWithBadPrefix(@Nullable String s) {
      if (s != null) {
        for (String prefix : BAD_PREFIXES) {
          if (StringUtil.startsWithIgnoreCase(s, prefix)) return true;
        }
      }
      return false;
    }

    private static boolean isSys(@NotNull Schema schema) {
      // Matches the schema name SYS in any letter case.
      return Comparing.equal("sys", schema.schema, false) || Comparing.equal("sys", schema.schema, true);
    }

    private static boolean isValidSysName(@Nullable String s) {
      // A null name counts as valid; a name containing $ anywhere does not.
      return s == null || !s.contains("$");
    }

    /**
     * In SYS, any $ in the package or routine name rejects it, so DBMS$X is dropped. Elsewhere
     * only the listed prefixes count, so bin$abc is dropped and MY$PROC is kept.
     */
    private static boolean isValidRoutine(@NotNull Routine routine) {
      if (isSys(routine.schema)) return isValidSysName(routine.pkg) && isValidSysName(routine.name);
      return !startsWithBadPrefix(routine.pkg) && !startsWithBadPrefix(routine.name);
    }

    /**
     * Uses the same rules as routines, applied only to the table name.
     */
    private static boolean isValidTable(@NotNull Table table) {
      if (isSys(table.schema)) return isValidSysName(table.name);
      return !startsWithBadPrefix(table.name);
    }
  }
}
