/*
 * Builds and refreshes a database model from standard JDBC metadata, which it reads through a
 * DatabaseMetaDataWrapper. A caller constructs the introspector, calls init once to bind a model
 * and helper, sets an error sink, attaches a connection, and then runs one of the introspect entry
 * points. Each entry point does its work inside a single model modification. Schemas are grouped
 * by catalog and visited in ordered sweeps: first the objects, then their columns, arguments and
 * attributes, then keys and indexes, then optional sources. Every family is refreshed the same
 * way: its children are marked pending and recreated from metadata, then those still pending are
 * removed and the family is sorted.
 */
package com.intellij.database.dialects.base.introspector.jdbc;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DataSourceSchemaMapping;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.LegacyDeserializer;
import com.intellij.database.dialects.base.introspector.BaseIntrospectionFunctions;
import com.intellij.database.dialects.base.introspector.BaseMultiDatabaseIntrospectorKt;
import com.intellij.database.dialects.base.introspector.DBFacadeProvider;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.MetaDataUtil;
import com.intellij.database.introspection.DBIntrospectionException;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.DBIntrospector;
import com.intellij.database.layoutedQueries.DBFacade;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PerObjectVersion;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSingleDatabaseRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.remote.jdba.core.ConnectionInfo;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.Version;
import com.intellij.openapi.progress.DumbProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JdbcIntrospector implements DBIntrospector {
  /**
   * Database name for single-database models. fillSchemas takes it from the first schema row, and
   * asSchema uses it when the helper leaves a schema's database unset.
   */
  private String database;
  private final Dbms myDbms;

  private DatabaseConnection myConnection;
  /**
   * Never null, because setProgressIndicator swaps null for the no-op indicator, so every
   * checkCanceled call can run without a guard.
   */
  private ProgressIndicator myIndicator = DumbProgressIndicator.INSTANCE;
  private final ModelFactory myModelFactory;
  /**
   * Receives failures that are logged rather than thrown. It must be set before any introspection,
   * because introspectSchemas and the wrapper built by createMeta both pass errors to it directly.
   */
  private PairConsumer<String, Throwable> myErrorSink;
  /**
   * Table types reported by the driver, passed as the type filter when tables are listed; null
   * when they could not be read.
   */
  private String[] myTableTypes;
  /**
   * Object kinds matching myTableTypes; null means getTableFamilies keeps every table-like family.
   */
  private Set<ObjectKind> myTableKinds;
  /**
   * Created by init and bound to one model; its presence marks the instance as initialized.
   */
  private JdbcIntrospectorHelper myHelper;
  /**
   * Connection details read in attachToDB and cleared by detachFromDB; isCurrent compares
   * namespace names against them.
   */
  private ConnectionInfo myInfo;
  /**
   * Present only while the options request sources; see ensureHaveSourceLoader.
   */
  private @Nullable JdbcSourceLoader mySrcLoader;
  private DBIntrospectionOptions myOptions = BaseIntrospectionFunctions.DEFAULT_OPTIONS;

  @Override
  public @Nullable String collectDiagnosticInfo(@NotNull Iterable<? extends BasicElement> elements) {
    return "JDBC introspector";
  }

  public JdbcIntrospector(@NotNull Dbms dbms, @NotNull ModelFactory modelFactory) {
    myDbms = dbms;
    myModelFactory = modelFactory;
  }

  /**
   * Must run before any introspection, because getModel and every introspect method go through the
   * helper created here.
   */
  public @NotNull BasicModModel init(@Nullable BasicModModel model) {
    // A second call fails because the helper is already bound to a model.
    if (myHelper != null) {
      throw new IllegalStateException(getClass().getSimpleName() + " already initialized");
    }
    // A supplied model is reused only when its DBMS matches. Otherwise, including when no model is
    // given, the factory builds a fresh one.
    BasicModModel theModel = model != null && model.getDbms() == myDbms ? model : myModelFactory.createModel(myDbms);
    myHelper = new JdbcIntrospectorHelper(theModel, myDbms);
    return theModel;
  }

  @Override
  public @Nullable String getCurrentDatabase() {
    // Valid only while attached, since detachFromDB clears the connection info.
    return myInfo.databaseName;
  }

  @Override
  public void attachToDB(@NotNull DatabaseConnection connection) {
    // Reattaching first drops the previous connection, its info and the source loader.
    if (myConnection != null) {
      detachFromDB();
    }
    myConnection = connection;

    if (myDbms != connection.getDbms()) {
      throw new AssertionError(myDbms.getDisplayName() + " does not match " + connection.getDbms().getDisplayName() + ")");
    }

    DBFacade db = null;
    try {
      // A short-lived facade is opened only to read the connection info. The finally block
      // disconnects it even when that read throws, which leaves myInfo unset.
      db = DBFacadeProvider.createFacadeWithSingleLeasedConnection(connection);
      myInfo = db.getConnectionInfo();
    }
    finally {
      if (db != null) {
        db.disconnect();
      }
    }

    // For DB2 the reported schema name is trimmed. isCurrent compares it with equals, so
    // surrounding spaces would stop the current schema from matching.
    if (myDbms.isDb2()) {
      myInfo = new ConnectionInfo(myInfo.dbmsName, myInfo.databaseName, myInfo.schemaName == null ? null : myInfo.schemaName.trim(),
                                  myInfo.userName,
                                  myInfo.serverVersion, myInfo.driverVersion);
    }

    // Attaching restores the source loader that detachFromDB cleared, if the options ask for
    // sources.
    ensureHaveSourceLoader();
  }

  /**
   * Keeps mySrcLoader in step with the options: the loader is fetched for this DBMS when sources
   * are requested and dropped when they are not.
   */
  public void ensureHaveSourceLoader() {
    boolean withSources = myOptions.getSources() != DBIntrospectionOptions.SourceLoading.NO_SOURCES;
    // Returns early when the loader's presence already matches the options, so a loader is not
    // fetched twice.
    if (withSources == (mySrcLoader != null)) return;
    if (withSources) {
      mySrcLoader = JdbcSourceLoader.EP.forDbms(myDbms);
    } else {
      mySrcLoader = null;
    }
  }

  @Override
  public @NotNull Map<BasicElement, Boolean> retrieveInvalid(@NotNull Iterable<? extends BasicElement> elements) {
    return Collections.emptyMap();
  }

  @Override
  public void detachFromDB() {
    // Only connection state is cleared; the model, helper and options remain, so attachToDB can
    // follow.
    myConnection = null;
    myInfo = null;
    mySrcLoader = null;
  }

  @Override
  public void setOptions(@NotNull DBIntrospectionOptions options) {
    myOptions = options;
    // Changing the options may add or drop the source loader, so it is re-evaluated here.
    ensureHaveSourceLoader();
  }

  @Override
  public @NotNull TreePattern getDefaultScope() {
    BasicRoot root = myHelper.getModel().getRoot();
    // A single-database root gets the single-database scope; any other root gets the
    // multi-database scope.
    return root instanceof BasicSingleDatabaseRoot
           ? BaseMultiDatabaseIntrospectorKt.getSINGLE_DB_SCOPE()
           : BaseMultiDatabaseIntrospectorKt.getMULTI_DB_SCOPE();
  }

  @Override
  public @NotNull DBIntrospectionOptions getOptions() {
    return myOptions;
  }

  @Override
  public @NotNull BasicModModel getModel() {
    return myHelper.getModel();
  }

  @Override
  public void setProgressIndicator(@Nullable ProgressIndicator indicator) {
    myIndicator = indicator != null ? indicator : DumbProgressIndicator.INSTANCE;
  }

  @Override
  public @Nullable ProgressIndicator getProgressIndicator() {
    return myIndicator;
  }

  @Override
  public void introspectAuto(@NotNull BasicNamespace... namespaces) {
    // Every introspect entry point requires attachToDB to have run first.
    if (myConnection == null) {
      throw new AssertionError("Not connected to database");
    }
    // All changes below happen inside one modification of the model root.
    getModel().modify(BasicModRoot.class, root -> {
      DatabaseMetaDataWrapper meta = createMeta();
      // Casing comes from the driver metadata and is set before the helper creates any object.
      myHelper.setCasing(meta.getCasing());
      // With no namespaces, the database and schema lists are refreshed first, so schemas() then
      // sees the fresh list. With namespaces, only their schemas are visited.
      if (namespaces.length == 0) introspectDatabaseList(meta);
      introspectSchemas(meta, schemas(namespaces));
    });
  }

  /**
   * Refreshes only the database and schema lists, not their contents.
   */
  @Override
  public void introspectNamespaces() {
    if (myConnection == null) {
      throw new AssertionError("Not connected to database");
    }
    getModel().modify(BasicModRoot.class, root -> {
      DatabaseMetaDataWrapper meta = createMeta();
      myHelper.setCasing(meta.getCasing());
      introspectDatabaseList(meta);
    });
  }

  /**
   * Refreshes the schema lists of the given databases only.
   */
  @Override
  public void introspectDatabaseSchemas(@NotNull BasicDatabase... databases) {
    if (myConnection == null) {
      throw new AssertionError("Not connected to database");
    }
    getModel().modify(BasicModRoot.class, root -> {
      DatabaseMetaDataWrapper meta = createMeta();
      myHelper.setCasing(meta.getCasing());
      // Only arguments that are modifiable model databases are passed on; any other namespace is
      // dropped by the filter.
      introspectSchemaList(meta, JBIterable.of(databases).filter(BasicModDatabase.class));
    });
  }

  private void introspectSchemas(@NotNull DatabaseMetaDataWrapper meta, @NotNull JBIterable<BasicModSchema> schemas) {
    try {
      // Reading table types fails softly: the error is logged, and a null list means no type
      // filter.
      myTableTypes = meta.getAllTableTypes();
    }
    catch (SQLException e) {
      myErrorSink.consume("Failed to retrieve table types", e);
      myTableTypes = null;
    }
    // Each reported type name is mapped to its object kind. For example, if the reported types map
    // only to table and view kinds, getTableFamilies skips the sequence and synonym families, so
    // those are neither marked nor cleaned.
    myTableKinds = ArrayUtil.isEmpty(myTableTypes) ? null : JBIterable
      .of(myTableTypes).transform(x->LegacyDeserializer.JdbcTableType.findByName(x).getKind()).toSet();
    // Schemas are grouped by their database, so each sweep switches the catalog once per group
    // instead of once per schema.
    MultiMap<BasicModNamespace, BasicModSchema> byCatalog = MultiMap.create();
    for (BasicModSchema schema : schemas) {
      byCatalog.putValue(myHelper.getDatabase(schema), schema);
    }
    String catalog = null;
    try {
      // The connection's current catalog is remembered because forEachCatalog changes it for each
      // group.
      catalog = JdbcNativeUtil.computeRemote(() -> meta.getConnection().getRemoteConnection().getCatalog());
    }
    catch (SQLException e) {
      myErrorSink.consume("Failed to get current catalog", e);
    }
    // The catalog is read before any schema is visited; a failure to read it is logged and the
    // pass still runs.
    try {
      introspectSchemasByCatalogs(meta, byCatalog);
    }
    finally {
      // The original catalog is restored even when a sweep throws. If it could not be read, the
      // catalog stays as the last group set it.
      if (catalog != null) {
        String finalCatalog = catalog;
        JdbcNativeUtil.performSafe(() -> meta.getConnection().getRemoteConnection().setCatalog(finalCatalog));
      }
    }
  }

  /**
   * Runs the schema work as separate sweeps over all catalogs, so each later sweep finds the
   * objects earlier ones created. Columns, arguments and attributes are looked up from the tables,
   * routines and types found in the first sweep.
   */
  private void introspectSchemasByCatalogs(@NotNull DatabaseMetaDataWrapper meta,
                                           @NotNull MultiMap<BasicModNamespace, BasicModSchema> byCatalog) {
    forEachSchemaInCatalog(meta, byCatalog, (s) -> {
      introspectTablesInSchema(meta, s);
      introspectRoutinesInSchema(meta, s);
      introspectTypesInSchema(meta, s);
    });

    forEachSchemaInCatalog(meta, byCatalog, (s) -> {
      introspectColumnsInSchema(meta, s);
      introspectPrototypesInSchema(meta, s);
      introspectTypeAttributesInSchema(meta, s);
    });

    // load keys, foreign keys & indexes
    forEachSchemaInCatalog(meta, byCatalog, (s) -> {
      // Keys, foreign keys and indexes exist only on tables; the per-table methods skip views and
      // other kinds.
      ModNamingFamily<BasicModNamedElement> tables;
      if ((tables = JdbcIntrospectorLegacyModelUtils.familyOf(s, ObjectKind.TABLE)) != null) {
        // Keys are loaded without cleanup here. The last loop removes stale keys after the foreign
        // keys and indexes of every table in the schema have been read.
        tables.forEach(t -> introspectTableKeys(meta, (BasicModTableOrView)t, false));
        tables.forEach(t -> introspectTableForeignKeys(meta, (BasicModTableOrView)t));
        tables.forEach(t -> introspectTableIndices(meta, (BasicModTableOrView)t));
        tables.forEach(t -> cleanupFamily(t.familyOf(ObjectKind.KEY)));
      }
    });
    // Sources are loaded in a fourth sweep, inside the model's source write section, and only when
    // a loader is present.
    if (mySrcLoader != null) {
      getModel().writeSources(() -> {
        forEachSchemaInCatalog(meta, byCatalog, (s) -> {
          myIndicator.checkCanceled();
          myIndicator.setText(
            DatabaseBundle.message("progress.text.sources.in", MetaDataUtil.qName(s)));
          // Each schema's source-aware descendants are handed to the loader together with the
          // attached connection.
          mySrcLoader.loadSources(
            DasUtil.dasTraverser().withRoot(s).filter(BasicModSourceAware.class), myConnection);
        });
      });
    }
  }

  /**
   * Switches the connection catalog to each group's database name before handing the group on. A
   * null key leaves the catalog unchanged, so those schemas run under whatever catalog was set
   * last.
   */
  private static void forEachCatalog(@NotNull DatabaseMetaDataWrapper meta,
                                     @NotNull MultiMap<BasicModNamespace, BasicModSchema> grouped,
                                     @NotNull Consumer<Iterable<BasicModSchema>> process) {
    for (Map.Entry<BasicModNamespace, Collection<BasicModSchema>> entry : grouped.entrySet()) {
      String catalog = entry.getKey() == null ? null : entry.getKey().getName();
      if (catalog != null) {
        JdbcNativeUtil.performSafe(() -> meta.getConnection().getRemoteConnection().setCatalog(catalog));
      }
      process.accept(entry.getValue());
    }
  }

  /**
   * Feeds forEachCatalog's groups to process one schema at a time, while the catalog is still
   * switched once per group.
   */
  private static void forEachSchemaInCatalog(@NotNull DatabaseMetaDataWrapper meta,
                                             @NotNull MultiMap<BasicModNamespace, BasicModSchema> grouped,
                                             @NotNull Consumer<BasicModSchema> process) {
    forEachCatalog(meta, grouped, ss -> ss.forEach(process));
  }

  /**
   * Refreshes the table-like families of one schema from a single table listing, filtered by the
   * driver's reported types.
   */
  public void introspectTablesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText(DatabaseBundle.message("progress.text.table.list.in", MetaDataUtil.qName(schema)));

    JBIterable<ModFamily<? extends BasicModTableOrView>> families = getTableFamilies(schema);
    // Marking first lets cleanupFamily remove any object the listing no longer reports.
    families.forEach(ModFamily::markChildrenAsSyncPending);
    try (ClosableIt<? extends DatabaseMetaDataWrapper.Table> tableIt =
           meta.tables(asSchema(schema), null, myTableTypes)) {
      for (DatabaseMetaDataWrapper.Table table : JBIterable.once(tableIt)) {
        myIndicator.checkCanceled();
        myHelper.createTable(schema, table);
      }
    }
    catch (SQLException e) {
      // A failed listing is logged and the cleanup below still runs, so objects not reached before
      // the error are removed.
      myErrorSink.consume("Failed to retrieve tables in " + MetaDataUtil.qName(schema), e);
    }
    families.forEach(JdbcIntrospector::cleanupFamily);
  }

  /**
   * Covers every table-or-view kind plus sequences and synonyms. The list is narrowed to the kinds
   * the driver reports when that list is known, and kinds the schema has no family for are
   * dropped.
   */
  private @NotNull JBIterable<ModFamily<? extends BasicModTableOrView>> getTableFamilies(@NotNull BasicModSchema schema){
    JBIterable<ObjectKind> kinds = JBIterable.from(ModelConsts.TABLE_OR_VIEW_KINDS)
      .append(ObjectKind.SEQUENCE).append(ObjectKind.SYNONYM);
    if (myTableKinds != null) {
      kinds = kinds.filter(myTableKinds::contains);
    }
    return kinds.<ModFamily<? extends BasicModTableOrView>>transform(kind -> JdbcIntrospectorLegacyModelUtils.familyOf(schema, kind)).filter(Conditions.notNull());
  }

  /**
   * The cleanup flag lets the schema sweep delay key removal; a caller that passes true cleans up
   * at once.
   */
  public void introspectTableKeys(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModTableOrView table, boolean cleanup) {
    ModFamily<?> keys = table.familyOf(ObjectKind.KEY);
    // Only plain tables that have a key family are read; other kinds return before touching the
    // indicator.
    if (table.getKind() != ObjectKind.TABLE || keys == null) return;

    myIndicator.checkCanceled();
    myIndicator.setText(DatabaseBundle.message("progress.text.keys.in", MetaDataUtil.qName(table)));
    keys.markChildrenAsSyncPending();
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableKey, DatabaseMetaDataWrapper.TableKeyColumn> keyIt =
           meta.tableKeys(myHelper.asTable(table))) {
      myHelper.createKeys(table, keyIt);
    }
    catch (Exception ex) {
      myErrorSink.consume(MetaDataUtil.qName(table), ex);
    }
    if (cleanup) cleanupFamily(keys);
  }

  public void introspectTableForeignKeys(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModTableOrView table) {
    ModFamily<?> fKeys = table.familyOf(ObjectKind.FOREIGN_KEY);
    if (table.getKind() != ObjectKind.TABLE || fKeys == null) return;

    myIndicator.checkCanceled();
    myIndicator.setText(DatabaseBundle.message("progress.text.foreign.keys.in", MetaDataUtil.qName(table)));
    fKeys.markChildrenAsSyncPending();
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableFKey, DatabaseMetaDataWrapper.TableFKeyColumn> fkColumnIt =
           meta.tableFKeyColumns(myHelper.asTable(table))) {
      myHelper.createForeignKeys(table, fkColumnIt);
    }
    catch (Exception ex) {
      myErrorSink.consume(MetaDataUtil.qName(table), ex);
    }
    // Unlike keys, foreign keys are always cleaned right after loading.
    cleanupFamily(fKeys);
  }

  private void introspectTableIndices(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModTableOrView table) {
    ModFamily<?> indices = table.familyOf(ObjectKind.INDEX);
    if (table.getKind() != ObjectKind.TABLE || indices == null) return;

    myIndicator.checkCanceled();
    myIndicator.setText(DatabaseBundle.message("progress.text.indices.in", MetaDataUtil.qName(table)));
    indices.markChildrenAsSyncPending();
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableIndex, DatabaseMetaDataWrapper.TableIndexColumn> indexColumnIt =
           meta.tableIndexColumns(myHelper.asTable(table))) {
      myHelper.createIndices(table, indexColumnIt);
    }
    catch (Exception ex) {
      myErrorSink.consume(MetaDataUtil.qName(table), ex);
    }
    cleanupFamily(indices);
  }

  /**
   * Reads the columns of all table-like objects in the schema with one grouped call instead of one
   * call per table.
   */
  public void introspectColumnsInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText(DatabaseBundle.message("progress.text.table.columns.in", MetaDataUtil.qName(schema)));

    // The lazy iterable is walked twice: once to mark and index the tables, and again at the end
    // to clean each column family.
    JBIterable<BasicModTableOrView> tables = getTableFamilies(schema).flatten(family -> family).filter(BasicModTableOrView.class);
    Map<String, BasicModTableOrView> name2Table = new HashMap<>();
    for (BasicModTableOrView table : tables) {
      markChildrenAsSyncPending(JdbcIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.COLUMN));
      // Tables are keyed by name only. If two kinds share a name, the later one replaces the
      // earlier and receives the columns.
      name2Table.put(table.getName(), table);
    }

    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.Table, DatabaseMetaDataWrapper.TableColumn> columnIt =
           meta.tableColumns(asSchema(schema), null, name2Table.keySet())) {
      for (DatabaseMetaDataWrapper.Table table : JBIterable.once(columnIt)) {
        myIndicator.checkCanceled();
        // groupIt supplies the columns of the table group just returned by the outer iterator.
        myHelper.createColumns(name2Table.get(table.name), columnIt.groupIt());
      }
    }
    catch (SQLException e) {
      myErrorSink.consume(MetaDataUtil.qName(schema), e);
    }

    for (BasicModTableOrView table : tables) {
      cleanupFamily(table.familyOf(ObjectKind.COLUMN));
    }
  }

  /**
   * Follows the same pattern as columns, but for the attributes of object types; it returns early
   * when the schema has no object types.
   */
  private void introspectTypeAttributesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    myIndicator.checkCanceled();
    ModNamingFamily<?> types = JdbcIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.OBJECT_TYPE);
    if (types == null || types.isEmpty()) return;
    myIndicator.setText(DatabaseBundle.message("progress.text.type.attributes.in", MetaDataUtil.qName(schema)));

    Map<String, BasicModElement> name2Type = new HashMap<>();
    for (BasicModElement type : types) {
      markChildrenAsSyncPending(JdbcIntrospectorLegacyModelUtils.familyOf(type, ObjectKind.OBJECT_ATTRIBUTE));
      name2Type.put(type.getName(), type);
    }

    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.UserDefinedType, DatabaseMetaDataWrapper.UserDefinedTypeAttribute> attrIt =
           meta.userDefinedTypeAttributes(asSchema(schema), null, name2Type.keySet())) {
      for (DatabaseMetaDataWrapper.UserDefinedType type : JBIterable.once(attrIt)) {
        myIndicator.checkCanceled();
        myHelper.createUserDefinedTypeAttributes(name2Type.get(type.name), attrIt.groupIt());
      }
    }
    catch (SQLException e) {
      myErrorSink.consume(MetaDataUtil.qName(schema), e);
    }

    for (BasicModElement type : types) {
      cleanupFamily(type.familyOf(ObjectKind.OBJECT_ATTRIBUTE));
    }
  }

  /**
   * Fills a missing database with the one remembered by fillSchemas. For example, in a
   * single-database model, a helper schema with no database gets the name read from the first
   * schema row.
   */
  private @NotNull DatabaseMetaDataWrapper.Schema asSchema(@NotNull BasicModSchema schema) {
    DatabaseMetaDataWrapper.Schema s = myHelper.asSchema(schema);
    if (s.database == null) s.database = database;
    return s;
  }

  /**
   * Loads routine arguments after the routines exist, so the returned rows can be matched back to
   * model routines.
   */
  private void introspectPrototypesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText(DatabaseBundle.message("progress.text.prototypes.in", MetaDataUtil.qName(schema)));

    JBIterable<ModFamily<?>> routineFamilies = getRoutineFamilies(schema);

    JBIterable<BasicModRoutine> routines = routineFamilies.flatten(family -> family).filter(BasicModRoutine.class);

    // The map is filled with every routine before the argument call, because its guessType is
    // handed to that call and its get matches each returned routine.
    JdbcIntrospectorHelper.RoutineMap map = myHelper.createRoutineMap();
    for (BasicModRoutine routine : routines) {
      markChildrenAsSyncPending(JdbcIntrospectorLegacyModelUtils.familyOf(routine, ObjectKind.ARGUMENT));
      map.put(routine);
    }

    // load arguments
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.Routine, DatabaseMetaDataWrapper.RoutineArgument> argumentIt =
           meta.routineArguments(asSchema(schema), null, map::guessType)) {
      for (DatabaseMetaDataWrapper.Routine routine : JBIterable.once(argumentIt)) {
        myIndicator.checkCanceled();
        myHelper.createArguments(map.get(routine), argumentIt.groupIt());
      }
    }
    catch (SQLException e) {
      myErrorSink.consume(MetaDataUtil.qName(schema), e);
    }

    for (BasicModRoutine routine : routines) {
      cleanupFamily(routine.familyOf(ObjectKind.ARGUMENT));
    }

    // Routine families, including those inside packages, are sorted again after their arguments
    // are attached.
    routineFamilies.forEach(ModFamily::sort);
  }


  /**
   * Lists the schema's routines with no name filter and recreates them; through getRoutineFamilies
   * this covers routines inside packages too.
   */
  private void introspectRoutinesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText(DatabaseBundle.message("progress.text.routine.list.in", MetaDataUtil.qName(schema)));

    JBIterable<ModFamily<?>> routineFamilies = getRoutineFamilies(schema);
    routineFamilies.forEach(ModFamily::markChildrenAsSyncPending);

    try (ClosableIt<? extends DatabaseMetaDataWrapper.Routine> routineIt = meta.routines(asSchema(schema), null, null)) {
      for (DatabaseMetaDataWrapper.Routine routine : JBIterable.once(routineIt)) {
        myIndicator.checkCanceled();
        myHelper.createRoutine(schema, routine);
      }
    } catch (SQLException e) {
      myErrorSink.consume("Failed to retrieve routines in " + MetaDataUtil.qName(schema), e);
    }

    routineFamilies.forEach(JdbcIntrospector::cleanupFamily);
  }

  /**
   * Only a Sybase schema named dbo, compared case-insensitively, gets extra alias types from the
   * driver's type list. Every other schema leaves target null, and nothing is read.
   */
  private void introspectAdditionalTypes(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    ObjectKind target = null;
    String scName = schema.getName();
    if (myHelper.getDbms().isSybase() && "dbo".equalsIgnoreCase(scName)) {
      target = ObjectKind.ALIAS_TYPE;
    }

    if (target != null) {
      try (ClosableIt<? extends DatabaseMetaDataWrapper.Type> typesIt = meta.types()) {
        for (DatabaseMetaDataWrapper.Type type : JBIterable.once(typesIt)) {
          myIndicator.checkCanceled();
          myHelper.createType(schema, type, target);
        }
      }
      catch (SQLException e) {
        myErrorSink.consume("Failed to retrieve types in " + MetaDataUtil.qName(schema), e);
      }
    }
  }

  private void introspectTypesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText(DatabaseBundle.message("progress.text.types.list.in", MetaDataUtil.qName(schema)));

    JBIterable<ModFamily<?>> userDefinedTypeFamilies = getUserDefinedTypeFamilies(schema);
    userDefinedTypeFamilies.forEach(ModFamily::markChildrenAsSyncPending);

    try (ClosableIt<? extends DatabaseMetaDataWrapper.UserDefinedType> userDefinedTypesIt =
           meta.userDefinedTypes(asSchema(schema), null)) {
      for (DatabaseMetaDataWrapper.UserDefinedType userDefinedType : JBIterable.once(userDefinedTypesIt)) {
        myIndicator.checkCanceled();
        myHelper.createUserDefinedType(schema, userDefinedType);
      }
    } catch (SQLException e) {
      myErrorSink.consume("Failed to retrieve user types in " + MetaDataUtil.qName(schema), e);
    }

    // Alias types are added before cleanup, so they are not removed as stale.
    introspectAdditionalTypes(meta, schema);
    userDefinedTypeFamilies.forEach(JdbcIntrospector::cleanupFamily);
  }

  /**
   * Chooses by the shape of the model. A database family means databases are listed first, a
   * schema family alone means schemas are listed directly, and a model with neither is rejected.
   */
  private void introspectDatabaseList(@NotNull DatabaseMetaDataWrapper meta) {
    if (getModel().getRoot().familyOf(ObjectKind.DATABASE) != null) {
      introspectDatabaseListImpl(meta);
    }
    else if (getModel().getRoot().familyOf(ObjectKind.SCHEMA) != null) {
      introspectSchemaList(meta, JBIterable.empty());
    }
    else {
      throw new GenericIntrospectionException("Model does not contain database/schema namespace", null);
    }
  }

  private void introspectDatabaseListImpl(@NotNull DatabaseMetaDataWrapper meta) {
    ModNamingFamily<?> databases = JdbcIntrospectorLegacyModelUtils.familyOf(getModel().getRoot(), ObjectKind.DATABASE);
    if (databases == null) return;

    databases.markChildrenAsSyncPending();

    boolean haveDb;
    // Unlike table or routine failures, a failed database listing aborts the whole introspection.
    try (ClosableIt<String> dbIt = meta.databases()) {
      haveDb = fillDatabases(dbIt);
    } catch (SQLException e) {
      throw new GenericIntrospectionException("Failed to retrieve databases", e);
    }
    // When the driver returned databases, stale ones are removed and only the current database's
    // schemas are refreshed. updateDatabaseFlags leaves at most one database marked current.
    if (haveDb) {
      cleanupFamily(databases);
      updateDatabaseFlags(databases);
      introspectSchemaList(meta, JBIterable.from(databases).filter(BasicModDatabase.class).filter(db -> db.isCurrent()));
    }
    else {
      introspectSchemaList(meta, JBIterable.empty());
      updateDatabaseFlags(databases);
    }
  }

  /**
   * The databases narrow which schemas are requested. When none are given in schema-as-database
   * mode, every database name from the driver is used instead.
   */
  private void introspectSchemaList(@NotNull DatabaseMetaDataWrapper meta, @NotNull JBIterable<BasicModDatabase> databases) {
    for (BasicModDatabase db : databases) {
      db.getSchemas().markChildrenAsSyncPending();
    }
    JBIterable<String> dbs = databases.transform(DasUtil.TO_NAME);
    if (databases.isEmpty() && myHelper.isSchemaDbMode()) {
      try (ClosableIt<String> dbIt = meta.databases()) {
        dbs = JBIterable.from(ContainerUtil.collect(dbIt));
      }
      catch (SQLException e) {
        throw new GenericIntrospectionException("Failed to retrieve schemas", e);
      }

    }
    try (ClosableIt<DatabaseMetaDataWrapper.Schema> schemaIt = meta.schemas(dbs)) {
      fillSchemas(schemaIt);
    }
    catch (SQLException e) {
      throw new GenericIntrospectionException("Failed to retrieve schemas", e);
    }
    // Only the given databases' schema families are cleaned here; fillSchemas has already cleaned
    // the families it touched.
    for (BasicModDatabase db : databases) {
      cleanupFamily(db.getSchemas());
    }
  }

  /**
   * Prefers the namespace isCurrent accepts, otherwise the sole namespace. For example, {public}
   * with no match gives public, while {a, b} with no match gives null.
   */
  private <T extends BasicNamespace> @Nullable T getCurrentOrSole(@NotNull Iterable<? extends T> namespaces) {
    JBIterable<? extends T> nsp = JBIterable.from(namespaces);
    T current = nsp.filter(ns -> isCurrent(ns)).first();
    if (current != null) {
      return current;
    }

    if (nsp.size() == 1) {
      return nsp.first();
    }

    return null;
  }

  private void fillSchemas(Iterator<DatabaseMetaDataWrapper.Schema> schemaIt) {
    // An insertion-ordered set, so each schema family is marked and cleaned once even when many
    // rows share a database.
    Set<ModNamingFamily<? extends BasicModSchema>> schemaFamilies = new LinkedHashSet<>();
    /* when the root has a schema family add schemas to it directly, otherwise get or create the database by name and add the schema to that database */
    ModNamingFamily<? extends BasicModSchema> root = JdbcIntrospectorLegacyModelUtils.familyOf(getModel().getRoot(), ObjectKind.SCHEMA);
    if (root != null) {
      root.markChildrenAsSyncPending();
      schemaFamilies.add(root);
    }
    for (DatabaseMetaDataWrapper.Schema schema : JBIterable.once(schemaIt)) {
      // In this branch, database is a local variable naming the model database for the row. In the
      // else branch, the field is set once from the first row, for use by asSchema.
      if (root == null) {
        BasicModDatabase database = myHelper.createDatabase(schema.database);
        ModNamingFamily<? extends BasicModSchema> schemas = database == null ? null : JdbcIntrospectorLegacyModelUtils.familyOf(database, ObjectKind.SCHEMA);
        // A newly seen family is marked pending once; repeats are skipped because add returns
        // false.
        if (schemas != null && schemaFamilies.add(schemas)) schemas.markChildrenAsSyncPending();
      } else {
        // fill database if model is single db
        if (database == null) database = schema.database;
      }
      myHelper.createSchema(schema);
    }
    // Cleanup runs before the flags are updated, so the current schema is chosen only from schemas
    // that survived.
    schemaFamilies.forEach(schemaFamily -> {
      cleanupFamily(schemaFamily);
      updateSchemaFlags(schemaFamily);
    });
  }

  /**
   * Flags change only when a current or sole schema exists; otherwise the earlier flags are left
   * as they were.
   */
  private void updateSchemaFlags(ModNamingFamily<? extends BasicModSchema> schemas) {
    BasicModSchema curSc = getCurrentOrSole(schemas);
    if (curSc != null) {
      schemas.forEach(s -> s.setCurrent(false));
      curSc.setCurrent(true);
    }
  }

  private boolean inScope(@NotNull BasicElement e) {
    return DataSourceSchemaMapping.matches(myOptions.getScope(), e);
  }

  private boolean isIntrospected(@NotNull BasicElement e) {
    // An element counts as introspected when it matches the explicit scope, or, when no scope is
    // set, the default scope for this model's root.
    return inScope(e) || getOptions().getScope().isEmpty() && DataSourceSchemaMapping.matches(this.getDefaultScope(), e);
  }

  private boolean fillDatabases(Iterator<String> dbIt) {
    boolean empty = true;
    for (String db : JBIterable.once(dbIt)) {
      empty = false;
      myHelper.createDatabase(db);
    }
    return !empty;
  }

  /**
   * Unlike schemas, every database is cleared first, so when there is no current or sole
   * candidate, no database stays marked current.
   */
  private void updateDatabaseFlags(ModNamingFamily<?> root) {
    JBIterable<BasicModMateDatabase> databases = JBIterable.from(root).filter(BasicModMateDatabase.class);
    BasicModMateDatabase curDb = getCurrentOrSole(databases);
    for (BasicModMateDatabase database : databases) {
      database.setCurrent(false);
    }
    if (curDb != null) {
      curDb.setCurrent(true);
    }
  }

  /**
   * Namespaces other than databases and schemas are never current.
   */
  private boolean isCurrent(@Nullable BasicNamespace nsp) {
    return nsp instanceof BasicDatabase ? isCurrent((BasicDatabase)nsp) :
           nsp instanceof BasicSchema ? isCurrent((BasicSchema)nsp) :
           false;
  }

  private boolean isCurrent(@Nullable BasicDatabase db) {
    return db != null && myInfo != null && db.getName().equals(myInfo.databaseName);
  }

  /**
   * In schema-as-database mode, a schema is current when it carries the connection's database
   * name. Otherwise it must match the schema name, or the user name when no schema name was
   * reported; with schemaName null and userName SCOTT, the schema SCOTT is current.
   */
  private boolean isCurrent(@Nullable BasicSchema sc) {
    return sc != null && myInfo != null && (
      myHelper.isSchemaDbMode() ? sc.getName().equals(myInfo.databaseName) :
      sc.getName().equals(myInfo.schemaName) ||
      myInfo.schemaName == null && sc.getName().equals(myInfo.userName)
    );
  }

  /**
   * Builds a fresh wrapper for each entry point, wired to the error sink. A missing connection or
   * missing metadata is thrown, not logged.
   */
  private @NotNull DatabaseMetaDataWrapper createMeta() {
    if (myConnection == null) {
      throw new GenericIntrospectionException("Failed to get connection", null);
    }
    RemoteDatabaseMetaData metaData;
    DatabaseMetaDataWrapper wrapper;
    try {
      metaData = myConnection.getRemoteMetaData();
      if (metaData == null) {
        throw new GenericIntrospectionException("Connection#getMetaData() returns null. No introspection could be performed", null);
      }
      wrapper = DatabaseMetaDataWrapper.create(myConnection, metaData).withErrorSink(myErrorSink);
    }
    catch (SQLException e) {
      throw new GenericIntrospectionException("Failed to retrieve meta data", e);
    }
    return wrapper;
  }

  /**
   * Traversal starts at the given namespaces or at the model root and expands only database nodes,
   * so it reaches schemas without descending into them.
   */
  public @NotNull JBIterable<BasicModSchema> schemas(@Nullable BasicNamespace... namespaces) {
    JBTreeTraverser<DasObject> traverser = getModel().traverser();
    if (namespaces != null && namespaces.length != 0) traverser = traverser.withRoots(JBIterable.of(namespaces));
    // A schema is kept when it is in scope or was passed in explicitly, so named schemas are
    // introspected even outside the scope.
    return traverser
      .expand(Conditions.instanceOf(BasicDatabase.class))
      .filter(BasicModSchema.class).filter(
        schema -> isIntrospected(schema) || (namespaces != null && ArrayUtil.indexOf(namespaces, schema) != -1));
  }

  /**
   * Collects the schema's routine family, the package family itself and each package's routine
   * family, so package routines are refreshed with the rest.
   */
  public @NotNull JBIterable<ModFamily<?>> getRoutineFamilies(@NotNull BasicModSchema schema) {
    JBIterable<ModFamily<?>> routineFamilies = JBIterable.of(schema.familyOf(ObjectKind.ROUTINE));

    ModFamily<?> packages = schema.familyOf(ObjectKind.PACKAGE);
    if (packages != null) {
      JBIterable<ModFamily<?>> pkg = JBIterable.of(packages);
      routineFamilies = routineFamilies.append(pkg).append(
        pkg.flatten(family -> family)
          .transform(element -> element.familyOf(ObjectKind.ROUTINE))
          .filter(Conditions.notNull()));
    }
    return routineFamilies;
  }

  /**
   * Returns the families of the four user-defined type kinds that the schema has; absent kinds are
   * dropped.
   */
  public @NotNull JBIterable<ModFamily<?>> getUserDefinedTypeFamilies(@NotNull BasicModSchema schema) {
    JBIterable<ModFamily<? extends BasicModElement>> transform =
      JBIterable.of(ObjectKind.ALIAS_TYPE, ObjectKind.COLLECTION_TYPE,
                    ObjectKind.OBJECT_TYPE, ObjectKind.TABLE_TYPE).transform(kind -> schema.familyOf(kind));
    return transform.filter(Conditions.notNull());
  }

  /**
   * Null-tolerant helper for families that a given object may not have.
   */
  private static void markChildrenAsSyncPending(@Nullable ModFamily f) {
    if (f == null) return;
    f.markChildrenAsSyncPending();
  }

  /**
   * Completes the refresh begun by markChildrenAsSyncPending: whatever is still pending at this
   * point is removed, then the remaining children are sorted.
   */
  private static void cleanupFamily(@Nullable ModFamily f) {
    if (f == null) return;
    f.removeSyncPendingChildren();
    f.sort();
  }

  @Override
  public void introspectSessionState() {
    // Records the server version reported by the connection on the model root.
    getModel().modify(BasicModRoot.class, root -> root.setServerVersion(myConnection.getVersion()));
  }

  @Override
  public void introspectFragment(@NotNull BasicNamespace namespace,
                                 boolean withSources,
                                 @NotNull ObjectKind objectKind,
                                 @NotNull String... objectNames) {
    // NOP
  }

  @Override
  public @NotNull Map<BasicElement, @NotNull String[]> introspectNativeDefinitions(@NotNull Iterable<? extends BasicElement> elements,
                                                                                   boolean withNestedElements) {
    return Collections.emptyMap();
  }

  @Override
  public void introspectServerObjects() {

  }

  @Override
  public @NotNull PairConsumer<String, Throwable> getErrorSink() {
    return myErrorSink;
  }

  @Override
  public void setErrorSink(@NotNull PairConsumer<String, Throwable> consumer) {
    myErrorSink = consumer;
  }

  public static class Factory implements DBIntrospector.Factory {
    /**
     * Every DBMS maps to the default per-object version, so versions do not vary by DBMS here.
     */
    private static final Map<Dbms, PerObjectVersion> VERSIONS = FactoryMap.create(k -> PerObjectVersion.DEFAULT.INSTANCE);
    private final Dbms myDbms;

    public Factory(@NotNull Dbms dbms) {
      myDbms = dbms;
    }

    /**
     * Uses the dbms argument, not the one this factory was built with.
     */
    @Override
    public @NotNull DBIntrospector createIntrospector(@NotNull Dbms dbms,
                                                      @NotNull Project project,
                                                      @NotNull ModelFactory modelFactory) {
      return new JdbcIntrospector(dbms, modelFactory);
    }

    @Override
    public boolean isSupported(@NotNull Version version) {
      // Every server version is accepted.
      return true;
    }

    @Override
    public boolean isNative() {
      return false;
    }

    @Override
    public int getVersion(@NotNull ObjectKind kind) {
      // Version numbers come from the default table for the factory's DBMS.
      return VERSIONS.get(myDbms).get(kind);
    }

    @Override
    public boolean isOutdatedCheckSupported(@Nullable BasicElement e) {
      return false;
    }
  }

  /**
   * Carries failures that abort a pass, such as a missing connection or metadata, or a failed
   * database or schema listing.
   */
  private static class GenericIntrospectionException extends DBIntrospectionException {
    GenericIntrospectionException(String message, Throwable cause) {
      super(message, cause);
    }
  }
}
