/*
 * Reads a Cassandra cluster's metadata and mirrors it into the IDE's database model. The outer
 * introspector picks version-specific queries by server version for keyspaces and for roles or
 * legacy users. It hands each keyspace to a CassSchemaRetriever, which runs a fixed sequence of
 * steps. Each step brackets its object kind with paired mark and sweep calls and fills in the
 * model objects from query rows. Steps that come later read what earlier steps stored: index
 * processing looks up column data types, and columns attach to tables and materialized views
 * created before them.
 */
package com.intellij.database.dialects.cassandra.introspector

import com.intellij.database.Dbms
import com.intellij.database.dataSource.connection.statements.SmartStatements
import com.intellij.database.dialects.base.introspector.BaseIntrospectionFunctions
import com.intellij.database.dialects.base.introspector.BaseIntrospector
import com.intellij.database.dialects.base.introspector.BaseSingleDatabaseIntrospector
import com.intellij.database.dialects.base.introspector.NameCache
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.ColumnKind
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.Companion.QUERIES
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneAggregate
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneColumn
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneColumn2
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneColumn3
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneDefType
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneFunction
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneLikeTable
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneLikeTable2
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneLikeTable3
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneSchema
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneSchema2
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneSchema3
import com.intellij.database.dialects.cassandra.model.CassAggregate
import com.intellij.database.dialects.cassandra.model.CassDefType
import com.intellij.database.dialects.cassandra.model.CassFunction
import com.intellij.database.dialects.cassandra.model.CassIndex
import com.intellij.database.dialects.cassandra.model.CassLikeTable
import com.intellij.database.dialects.cassandra.model.CassRoot
import com.intellij.database.dialects.cassandra.model.CassRoutine
import com.intellij.database.dialects.cassandra.model.CassSchema
import com.intellij.database.dialects.cassandra.model.CassTable
import com.intellij.database.dialects.cassandra.model.CassTableColumn
import com.intellij.database.dialects.cassandra.model.properties.CassKeyColumn
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.DataType
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.NameIndex
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.properties.IndexColumn
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.remote.jdbc.RemoteCassConnection
import com.intellij.database.util.Version
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import java.rmi.NoSuchObjectException

/**
 * Single-database introspector for Cassandra; server version checks throughout pick between the
 * 3.0+ system_schema layouts and the older schema table layouts.
 */
class CassIntrospector(
  project: Project,
  modelFactory: ModelFactory
) : BaseSingleDatabaseIntrospector<CassRoot, CassSchema>(Dbms.CASSANDRA, project, modelFactory) {
  private val LOG = Logger.getInstance(CassIntrospector::class.java)

  /**
   * Registered factory: accepts servers from 2.0 up and reports that outdated-element checks are
   * unsupported.
   */
  class Factory : DBIntrospector.Factory {

    override fun isSupported(version: Version) = version.isOrGreater(2, 0)

    override fun createIntrospector(dbms: Dbms, project: Project, modelFactory: ModelFactory): DBIntrospector {
      return CassIntrospector(project, modelFactory)
    }

    // Holds per-object-kind version numbers that getVersion exposes to the framework.
    object VERSION : PerObjectVersion()

    override fun getVersion(kind: ObjectKind): Int = VERSION.get(kind)

    override fun isOutdatedCheckSupported(e: BasicElement?): Boolean = false
  }

  override fun createDatabaseRetriever(transaction: DBTransaction, database: CassRoot): BaseIntrospector<CassRoot, CassRoot, CassSchema>.AbstractDatabaseRetriever<CassRoot> {
    throw NotImplementedError()
  }

  override fun createSchemaRetriever(
    transaction: DBTransaction,
    schema: CassSchema
  ): CassSchemaRetriever {
    return CassSchemaRetriever(transaction, schema)
  }

  /**
   * Keyspace query is chosen by server version: 3.0 and newer use the retrieveSchemas3 query,
   * anything older uses retrieveSchemas2; both results go through the same applySchemas merge.
   */
  override fun introspectNamespacesInTran(tran: DBTransaction) {
    val introspectedSchemas = if (serverVersion.isOrGreater(3, 0))
      performQuery(tran, QUERIES.retrieveSchemas3)
    else
      performQuery(tran, QUERIES.retrieveSchemas2)
    applySchemas(introspectedSchemas, dbConnectionInfo.schemaName)
  }

  /**
   * Roles moved to system_auth.roles in 2.2; older servers expose system_auth.users, so the table
   * probed and the retriever used both depend on the version, and nothing is read unless the probe
   * query succeeds.
   */
  override fun introspectServerObjects() {
    if (serverVersion.isOrGreater(2, 2)) {
      if (hasSelectPrivilege("system_auth.roles"))
        retrieveRoles22()
    }
    else
      if (hasSelectPrivilege("system_auth.users"))
        retrieveRoles21()
  }

  /**
   * Probes access by running a full select on the table; with no open connection it assumes access
   * (true), otherwise it yields the probe result or false when execution does not produce one.
   */
  private fun hasSelectPrivilege(tableName: String): Boolean {
    return dbConnection
             ?.let {
               SmartStatements.poweredBy(it)
                 .simple()
                 .execute("select * from $tableName", CassProbeSucceeded)
                 .rightOr(false)
             }
           ?: true
  }

  /**
   * The roles query is preprocessed before being handed to a session-scoped retriever; the 2.1
   * variant below differs only in query and retriever type.
   */
  private fun retrieveRoles22() {
    val preprocessed = preprocessQuery(QUERIES.retrieveRoles22)
    inSession(CassRolesRetriever(this, preprocessed))
  }

  private fun retrieveRoles21() {
    val preprocessed = preprocessQuery(QUERIES.retrieveRoles21)
    inSession(CassLegacyUsersRetriever(this, preprocessed))
  }

  /**
   * Same version split as introspectNamespacesInTran, but runs the keyspace retriever in its own
   * transaction instead of an existing one.
   */
  override fun retrieveAndApplySchemas() {
    val introspectedSchemas = if (serverVersion.isOrGreater(3, 0))
      inTransaction(CassSystemSchemaKeyspaces)
    else
      inTransaction(CassLegacyKeyspaces)
    applySchemas(introspectedSchemas, dbConnectionInfo.schemaName)
  }

  /**
   * Merges keyspace rows into the root's schema list: the pending mark must come before the loop
   * and the removal after it, so every createOrGet in the loop runs while children are marked.
   * Replication comes from strategy class plus options on 2.x rows, or from the JSON replication
   * map on 3.x rows, and only the keyspace whose name equals the connection's schema name is
   * flagged current; a null currentSchema flags none.
   */
  private fun applySchemas(introspectedSchemas: List<OneSchema>, currentSchema: String?) {
    inModel { dbRoot ->
      val schemas = dbRoot.schemas
      val existingSchemasByName = NameIndex<CassSchema>(schemas)
      schemas.markChildrenAsSyncPending()
      for (introspectedSchema in introspectedSchemas) {
        val schema = existingSchemasByName.createOrGet(introspectedSchema.name)
        schema.isDurableWrites = introspectedSchema.durableWrites
        schema.replication = when (introspectedSchema) {
          is OneSchema2 -> concatClassAndOptions(introspectedSchema.strategy_class, introspectedSchema.strategy_options, LOG)
          is OneSchema3 -> introspectedSchema.replication?.jsonToCassandraMapLiteral(LOG)
          else -> null
        }
        schema.isCurrent = introspectedSchema.name == currentSchema
      }

      // Sorting after removal keeps the schema list in the model's order regardless of the order
      // rows arrived in.
      schemas.removeSyncPendingChildren()
      schemas.sort()
    }
  }

  override fun introspectSchemasAuto(tran: DBTransaction, schemas: List<CassSchema>) {
    for (schema in schemas) {
      introspectOneSchema(tran, schema)
    }
  }

  /**
   * Failures are routed through handleErrors with the keyspace name, so an error in one keyspace
   * does not stop the loop in introspectSchemasAuto from reaching the next.
   */
  private fun introspectOneSchema(tran: DBTransaction, schema: CassSchema) {
    handleErrors("Introspect schema ${schema.name}") {
      val retriever = createSchemaRetriever(tran, schema)
      retriever.process()
    }
  }

  /**
   * Per-keyspace retriever: process() runs the steps in dependency order, and each retrieve*
   * method refreshes one object kind of the schema using the query matching the server version.
   */
  inner class CassSchemaRetriever(transaction: DBTransaction, schema: CassSchema) :
    BaseIntrospector<CassRoot, CassRoot, CassSchema>.AbstractSchemaRetriever<CassSchema>(transaction, schema) {
    init {
      // Version parameters are put into parametersMap at construction, before process() calls
      // prepareParameters and runs any query.
      setVersionParameters(parametersMap)
    }

    /**
     * Always false, so each keyspace is fully re-read rather than updated incrementally.
     */
    override fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: CassSchema): Boolean {
      return false
    }

    private fun setVersionParameters(parameters: MutableMap<String, Any?>) {
      BaseIntrospectionFunctions.setMajorMinorVersionParameters(serverVersion, 3, 0..11, parameters)
    }


    /**
     * Tables and materialized views are created first so the columns step can attach columns to
     * them; columns come before indices because 2.x index processing reads column data types.
     * Materialized views are queried only on 3.x and later.
     */
    override fun process() {
      prepareParameters()
      inSchema(CassTablesStep(this))
      if (serverVersion.isOrGreater(3)) {
        inSchema(CassMatViewsStep(this))
      }
      inSchema(CassColumnsStep(this))
      inSchema(CassIndicesStep(this))
      inSchema(CassTriggersStep(this))
      inSchema(CassFunctionsStep(this))
      inSchema(CassAggregatesStep(this))
      inSchema(CassDefTypesStep(this))
    }

    /**
     * Rows without a name are skipped; existing tables are reused by name through createOrGet, and
     * the row shape (OneLikeTable3 or OneLikeTable2) decides which property mapper runs.
     */
    internal fun retrieveTables(schema: CassSchema) {
      reportRetrieving(ObjectKind.TABLE)

      markCassTables.invoke(schema.tables)

      if (serverVersion.isOrGreater(3)) {
        val o1 = performQuery(QUERIES.retrieveTables3, null, schema.name)
        for (t in o1) {
          val name = t.name ?: continue
          val table = schema.tables.createOrGet(name)
          processLikeTable3(table, t)
        }
      }
      else {
        val o1 = performQuery(QUERIES.retrieveTables2, null, schema.name)
        for (t in o1) {
          val name = t.name ?: continue
          val table = schema.tables.createOrGet(name)
          processLikeTable2(table, t)
        }
      }

      sweepCassTables.invoke(schema.tables)
    }

    /**
     * Materialized views share the 3.x table property mapper; empty where-clause and base-table
     * strings are stored as null.
     */
    internal fun retrieveMatViews(schema: CassSchema) {
      reportRetrieving(ObjectKind.MAT_VIEW)

      markCassMatViews.invoke(schema.matViews)

      val o = performQuery(QUERIES.retrieveMatViews, null, schema.name)
      for (mv in o) {
        val name = mv.name ?: continue
        val matView = schema.matViews.createOrGet(name)
        processLikeTable3(matView, mv)
        matView.whereClause = mv.where_clause?.takeIf { it.isNotEmpty() }
        matView.baseTableName = mv.base_table_name?.takeIf { it.isNotEmpty() }
      }

      sweepCassMatViews.invoke(schema.matViews)
    }

    /**
     * Properties common to both row layouts; JSON map values are rewritten as Cassandra map
     * literals, an empty comment becomes null, and speculative retry is only overwritten when the
     * row has a value.
     */
    private fun processLikeTable(table: CassLikeTable, t: OneLikeTable) {
      table.caching = t.cachingValue?.jsonToCassandraMapLiteral(LOG)
      table.comment = t.comm?.takeIf { it.isNotEmpty() }
      table.compression = t.compressionValue?.jsonToCassandraMapLiteral(LOG)
      table.bloomFilterFpChance = t.bloomFilterFpChance
      table.defaultTimeToLive = t.defaultTimeToLive
      t.speculativeRetry?.let { table.speculativeRetry = it }
      table.gcGraceSeconds = t.gcGraceSeconds
      table.maxIndexInterval = t.maxIndexInterval
      table.memtableFlushPeriodInMs = t.memtableFlushPeriodInMs
      table.minIndexInterval = t.minIndexInterval
      table.readRepairChance = t.readRepairChance
    }

    /**
     * 2.x rows keep compaction as a strategy class plus separate options, which are combined into
     * one value.
     */
    private fun processLikeTable2(table: CassLikeTable, t: OneLikeTable2) {
      processLikeTable(table, t)
      table.compaction = concatClassAndOptions(t.compactionStrategyClass, t.compactionStrategyOptions, LOG)
    }

    /**
     * 3.x rows carry compaction as a JSON map and add CDC, CRC check chance and DC-local read
     * repair chance.
     */
    private fun processLikeTable3(table: CassLikeTable, t: OneLikeTable3) {
      processLikeTable(table, t)
      table.isCdc = t.cdcValue
      table.compaction = t.compactionValue?.jsonToCassandraMapLiteral(LOG)
      table.crcCheckChance = t.crcCheckChance
      table.dclocalReadRepairChance = t.dclocalReadRepairChance
    }

    /**
     * Columns of both tables and materialized views are marked before and swept after, because the
     * column query returns rows for both and retrieveColumnsInner routes each row to whichever it
     * belongs to.
     */
    internal fun retrieveColumns(schema: CassSchema) {
      reportRetrieving(ObjectKind.COLUMN)

      for (table in schema.tables) markCassColumns.invoke(table.columns)
      for (view in schema.matViews) markCassColumns.invoke(view.columns)

      if (serverVersion.isOrGreater(3, 0)) {
        retrieveColumnsInner(schema, QUERIES.retrieveColumns3, arrayOf(schema.name), this::processColumns3)
      }
      else {
        retrieveColumnsInner(schema, QUERIES.retrieveColumns2, arrayOf(schema.name), this::processColumns2)
      }

      for (table in schema.tables) sweepCassColumns.invoke(table.columns)
      for (view in schema.matViews) sweepCassColumns.invoke(view.columns)
    }

    /**
     * Groups column rows by table name and hands each group to action, so rows of one table must
     * arrive contiguously. When the name changes the finished group is flushed and the owner is
     * looked up among tables, then materialized views. If no owner is found the cache holds null,
     * the name check fails on every row, and those rows are discarded. The last group is flushed
     * after the loop.
     */
    private fun <T : OneColumn> retrieveColumnsInner(
      schema: CassSchema,
      query: SqlQuery<List<T>>,
      freeParameters: Array<Any?>,
      action: (CassLikeTable, List<T>) -> Unit,
    ) {
      val tableOrView = NameCache<CassLikeTable>()
      val cols = mutableListOf<T>()

      for (c in performQuery(query, null, *freeParameters)) {
        val tableName = c.tableName ?: continue
        if (tableOrView.v?.name != tableName) {
          val finder = CassNamedElementFinder(false, tableName)
          tableOrView.v?.let { action(it, cols) }
          cols.clear()
          tableOrView.v = finder(schema.tables) ?: finder(schema.matViews)
        }
        cols.add(c)
      }

      tableOrView.v?.let { action(it, cols) }
    }

    /**
     * Computes 1-based column positions: partition key columns first by their key position, then
     * clustering columns offset by the partition count, then regular columns in the order idx is
     * called. Example with two partition, one clustering and two regular columns: partition
     * positions 0 and 1 give 1 and 2, clustering position 0 gives 3, and the regular columns give
     * 4 and 5.
     */
    private inner class ColumnSorter(columns: List<OneColumn>) {
      private val partitionColsCount = columns.count { it.k == ColumnKind.PARTITIONING }
      private val clusteringColsCount = columns.count { it.k == ColumnKind.CLUSTERING }
      /**
       * Mutable counter, so an instance serves exactly one table's column list and calls must
       * follow row order.
       */
      private var regularColumnsCount = 0

      fun idx(c: OneColumn): Short {
        val pos = when (c.k) {
          ColumnKind.PARTITIONING -> {
            c.pos
          }
          ColumnKind.CLUSTERING -> {
            c.pos + partitionColsCount
          }
          else -> {
            partitionColsCount + clusteringColsCount + regularColumnsCount++
          }
        }
        return (pos + 1).toShort()  // 1-based
      }
    }

    /**
     * Each named column is renewed at its sorted position; a column is static when its kind is the
     * string "static", and the key is rebuilt from the same rows afterwards.
     */
    private fun processColumns3(table: CassLikeTable, columns: List<OneColumn3>) {
      val sorter = ColumnSorter(columns)
      for (c in columns) {
        val name = c.name ?: continue
        val column = table.columns.renewAt(sorter.idx(c), name)
        c.type?.let {
          column.dataType = DataTypeFactory.of(it)
        }
        (column as? CassTableColumn)?.isStaticColumn = c.kind == "static"
      }

      createKey(table, columns)
    }

    /**
     * The primary key always uses the name "primary key": partition columns sorted by the
     * partition comparator without sort order, followed by clustering columns with their
     * clustering order; rows lacking a column name are left out.
     */
    private fun createKey(table: CassLikeTable, columns: List<OneColumn>) {
      val key = table.keys.createOrGet("primary key")
      val partitionCols = columns
        .filter { it.k == ColumnKind.PARTITIONING && it.colName != null }
        .sortedWith(CassPartitionColumnOrder())
        .map { CassKeyColumn(it.colName!!, null) }
      val clusteringCols = columns
        .filter { it.k == ColumnKind.CLUSTERING && it.colName != null }
        .sortedWith(CassClusteringColumnOrder())
        .map { CassKeyColumn(it.colName!!, it.order) }
      key.setColumns(partitionCols + clusteringCols)
    }

    /**
     * 2.x rows store the column role in type ("static" marks static columns) and the data type as
     * a marshal class name in validator, which is unwrapped and parsed.
     */
    private fun processColumns2(table: CassLikeTable, columns: List<OneColumn2>) {
      val sorter = ColumnSorter(columns)
      for (c in columns) {
        val name = c.name ?: continue
        val column = table.columns.renewAt(sorter.idx(c), name)
        (column as? CassTableColumn)?.isStaticColumn = c.type == "static"
        c.validator?.let {
          val withoutReverse = unwrapReversed(it)
          getDataType(withoutReverse)?.let { column.dataType = it }
        }
      }

      createKey(table, columns)
    }

    /**
     * A descending clustering column's validator wraps its type, e.g.
     * "org.apache.cassandra.db.marshal.ReversedType(org.apache.cassandra.db.marshal.Int32Type)"
     * yields "org.apache.cassandra.db.marshal.Int32Type"; any other string is returned unchanged.
     */
    private fun unwrapReversed(s: String): String {
      return if (s.startsWith("org.apache.cassandra.db.marshal.ReversedType"))
        s.substring(s.indexOf('(') + 1, s.lastIndexOf(')'))
      else
        s
    }

    internal fun retrieveIndices(schema: CassSchema) {
      reportRetrieving(ObjectKind.INDEX)

      if (serverVersion.isOrGreater(3)) {
        retrieveIndices3(schema)
      }
      else {
        retrieveIndices2(schema)
      }
    }

    /**
     * Index rows name the index as "table.index", e.g. "users.by_email" splits into table "users"
     * and index "by_email"; indices on unknown tables are skipped. The second pass re-reads the
     * column query and, like retrieveColumnsInner, relies on rows of one index arriving together,
     * flushing each finished group into processIndex.
     */
    private fun retrieveIndices2(schema: CassSchema) {
      // create the indices by name first, then fill in their columns from the column query
      for (table in schema.tables) markCassIndices2.invoke(table.indices)
      val indexNames = performQuery(QUERIES.retrieveIndices2, null, schema.name)
      for (i in indexNames) {
        val fullName = i.name ?: continue
        val index = fullName.indexOf('.')
        val tableName = fullName.substring(0, index)
        val indexName = fullName.substring(index + 1)
        val table = schema.tables[tableName] ?: continue

        table.indices.createOrGet(indexName)
      }
      for (table in schema.tables) sweepCassIndices2.invoke(table.indices)

      val table = NameCache<CassTable>()
      val index = NameCache<CassIndex>()
      val columns = mutableListOf<OneColumn2>()
      for (c in performQuery(QUERIES.retrieveColumns2, null, schema.name)) {
        if (c.index_name == null) continue
        val indexName = c.index_name ?: continue
        val tableName = c.tableName ?: continue
        if (index.v?.name != indexName) {
          val finder = CassIndexFinder(false, indexName)
          if (table.v != null && index.v != null) {
            processIndex(table.v!!, index.v!!, columns)
          }
          columns.clear()

          // The table lookup runs only when the table name changes, so consecutive indices of one
          // table reuse the cached table.
          if (table.v?.name != tableName) {
            table.v = CassTableFinder(false, tableName)(schema.tables)
          }
          index.v = table.v?.indices?.let { finder(it) }
        }
        columns.add(c)
      }
      if (table.v != null && index.v != null) {
        processIndex(table.v!!, index.v!!, columns)
      }
    }

    /**
     * An empty group leaves the index untouched. Custom-ness comes from the first row's index
     * type; per column, index options with index_keys_and_values give "entries", with index_keys
     * give "keys", and any options on a column whose type starts with "frozen<" give "full";
     * otherwise no modifier.
     */
    private fun processIndex(table: CassTable, index: CassIndex, columns: List<OneColumn2>) {
      val first = columns.firstOrNull() ?: return
      index.isCustom = isIndexCustom(first.index_type)
      index.setColumns(columns.mapNotNull { c ->
        val columnName = c.name ?: return@mapNotNull null
        val options = c.index_options
        val obj = options?.parseObject(LOG)
        val modifier = when {
          obj?.containsKey("index_keys_and_values") == true -> {
            "entries"
          }
          obj?.containsKey("index_keys") == true -> {
            "keys"
          }
          options != null && table.columns[columnName].let {
            (it as? CassTableColumn)?.dataType?.typeName?.startsWith("frozen<")
          } == true -> {
            "full"
          }
          else -> {
            null
          }
        }
        IndexColumn(columnName, modifier)
      })
    }

    /**
     * 3.x indices carry the target as text: "keys(m)" gives modifier "keys" and column "m", while
     * a bare "m" gives column "m" with no modifier; the modifier is lower-cased. The class name
     * and the option map, filtered through isIndexOptionKey, are stored when present.
     */
    private fun retrieveIndices3(schema: CassSchema) {
      for (t in schema.tables) markCassIndices3.invoke(t.indices)
      val o = performQuery(QUERIES.retrieveIndices3, null, schema.name)
      for (i in o) {
        val tableName = i.table_name ?: continue
        val indexName = i.name ?: continue
        val table = schema.tables[tableName] ?: continue
        val index = table.indices.createOrGet(indexName)
        index.isCustom = isIndexCustom(i.kind)

        i.options?.let { options ->
          val obj = options.parseObject(LOG)
          obj?.get("target")?.let { it as? String }?.let {
            val target = it
            val parenth = target.indexOf("(")
            val modificator = if (parenth != -1) target.substring(0, parenth) else null
            val colName = if (modificator != null) target.substring(parenth + 1, target.length - 1) else target
            index.setColumns(listOf(IndexColumn(colName, StringUtil.toLowerCase(modificator))))
          }

          obj?.get("class_name")?.let { it as? String }?.let {
            index.className = it
          }

          index.options = options.jsonToCassandraMapLiteral(LOG, isIndexOptionKey)
        }
      }
      for (t in schema.tables) sweepCassIndices3.invoke(t.indices)
    }

    /**
     * Case-insensitive, so "CUSTOM" and "custom" both count; a null kind is not custom.
     */
    private fun isIndexCustom(kind: String?): Boolean = StringUtil.equalsIgnoreCase(kind, "custom")

    /**
     * Triggers attach only to tables already in the schema; the trigger's class name comes from
     * the "class" entry of its JSON options when that entry is a string.
     */
    internal fun retrieveTriggers(schema: CassSchema) {
      reportRetrieving(ObjectKind.TRIGGER)

      for (t in schema.tables) markCassTriggers.invoke(t.triggers)

      val o = performQuery(QUERIES.retrieveTriggers, null, schema.name)
      for (t in o) {
        val tableName = t.table_name ?: continue
        val triggerName = t.name ?: continue
        val table = schema.tables[tableName] ?: continue
        val trigger = table.triggers.createOrGet(triggerName)

        t.options?.let { options ->
          val map = options.parseObject(LOG)
          map?.get("class")?.let { it as? String }?.let {
            trigger.className = it
          }
        }
      }

      for (t in schema.tables) sweepCassTriggers.invoke(t.triggers)
    }

    /**
     * User-defined functions need 2.2 or later; older servers leave functions untouched. Each row
     * creates a new function object rather than reusing one by name.
     */
    internal fun retrieveFunctions(schema: CassSchema) {
      if (!serverVersion.isOrGreater(2, 2)) return

      reportRetrieving(ObjectKind.ROUTINE)

      markCassFunctions.invoke(schema.functions)
      sweepCassFunctions.invoke(schema.functions)

      for (f in performQuery(QUERIES.retrieveFunctions, null, schema.name)) {
        val name = f.name ?: continue
        val func = schema.functions.createNewOne().also { it.name = name }

        processFunction(f, func)
      }
    }

    /**
     * Position 1 holds the return value, so arguments start at position 2: the first argument goes
     * to 2, the second to 3. Argument types are matched to names by index, and an argument keeps
     * no type when the type list is absent or its entry does not resolve. The body, when present,
     * is written as the function's source.
     */
    private fun processFunction(f: OneFunction, function: CassFunction) {
      getDataType(f.return_type, true)?.let {
        function.setReturnType(it)
      }

      f.argument_names?.let { argumentNames ->
        for ((i, argumentName) in argumentNames.withIndex()) {
          val a = function.arguments.renewAt((i + 2).toShort(), argumentName)
          f.argument_types?.get(i)?.let { getDataType(it, true) }?.let {
            a.dataType = it
          }
        }
      }
      function.isCalledOnNullInput = f.called_on_null_input
      function.language = f.language
      f.body?.let {
        (function.model as BasicModModel).writeSources(CassFunctionSourceWriter(function, it))
      }
    }

    /**
     * Stores the return type as an unnamed argument at position 1 with RETURN direction, which is
     * why real arguments are numbered from 2.
     */
    private fun CassRoutine.setReturnType(returnDataType: DataType) {
      this.arguments.renewAt(1, "").also {
        it.dataType = returnDataType
        it.argumentDirection = ArgumentDirection.RETURN
      }
    }

    /**
     * Returns null for a null validator. On 3.0+ the value is already a CQL type and is used
     * as-is; older validators go through parseDataType and yield null when it does. A frozen
     * wrapper is stripped only on request.
     */
    private fun getDataType(validator: String?, unwrapFrozen: Boolean = false): DataType? {
      validator ?: return null
      val specification = if (serverVersion.isOrGreater(3, 0))
        validator
      else parseDataType(validator)
      ?: return null
      return DataTypeFactory.of(if (unwrapFrozen) specification.unwrapFrozen() else specification)
    }

    /**
     * Removes one outer frozen wrapper, e.g. "frozen<list<int>>" becomes "list<int>"; it assumes
     * the string ends with the closing bracket.
     */
    internal fun String.unwrapFrozen(): String {
      return if (startsWith("frozen<"))
        substring("frozen<".length, length - 1)
      else
        this
    }

    /**
     * Aggregates also need 2.2 or later. Initial conditions are fetched once per keyspace before
     * the loop and shared by every aggregate row.
     */
    internal fun retrieveAggregates(schema: CassSchema) {
      if (!serverVersion.isOrGreater(2, 2)) return

      reportRetrieving(ObjectKind.AGGREGATE)

      markCassAggregates.invoke(schema.aggregates)
      sweepCassAggregates.invoke(schema.aggregates)

      val init = getAggregateInitConditions(schema.name)

      for (a in performQuery(QUERIES.retrieveAggregate, null, schema.name)) {
        val name = a.name ?: continue
        schema.aggregates.createNewOne().also { it.name = name }.also { procAggregate(a, it, init) }
      }
    }

    /**
     * Only available when the remote connection is a RemoteCassConnection; otherwise, with no
     * connection, or when the remote object is gone (logged), the result is null.
     */
    private fun getAggregateInitConditions(keyspace: String): Map<String, String>? = dbConnection?.remoteConnection?.let {
      (it as? RemoteCassConnection)?.run {
        try {
          getAggregateInitConditions(keyspace)
        }
        catch (e: NoSuchObjectException) {
          LOG.error(e)
          null
        }
      }
    }

    /**
     * Return and state types have frozen wrappers removed; signature types become arguments from
     * position 2 onward, unnamed, after the same unwrapping.
     */
    private fun procAggregate(a: OneAggregate, aggregate: CassAggregate, initConditions: Map<String, String>?) {
      getDataType(a.return_type, true)?.let { aggregate.setReturnType(it) }

      a.signature?.let { signature ->
        for ((i, type) in signature.withIndex()) {
          val arg = aggregate.arguments.renewAt((i + 2).toShort(), "")
          arg.dataType = DataTypeFactory.of(type.unwrapFrozen())
        }
      }
      aggregate.finalFunc = a.final_func
      aggregate.stateFunc = a.state_func
      aggregate.initCond = getInitCondition(initConditions, a)
      getDataType(a.state_type, true)?.let { aggregate.stateType = it }
    }

    /**
     * With no condition map the literal "???" is stored. Otherwise the key is the aggregate name
     * followed by its signature types, each passed through CassUnfrozenArgumentType and joined
     * with ", ", e.g. "my_avg(int, text)"; a missing key gives null.
     */
    private fun getInitCondition(initConditions: Map<String, String>?, a: OneAggregate): String? {
      if (initConditions == null) return "???"
      val signature = "${a.name}(${a.signature?.joinToString(transform = CassUnfrozenArgumentType(this))})"
      return initConditions[signature]
    }

    /**
     * User-defined types and their attributes are marked and swept as separate levels, so each
     * attribute list is marked before the query and swept after it.
     */
    internal fun retrieveDefTypes(schema: CassSchema) {
      reportRetrieving(ObjectKind.OBJECT_TYPE)

      markCassDefTypes.invoke(schema.defTypes)
      for (d in schema.defTypes) markCassDefTypes.invoke(d.attributes)

      for (t in performQuery(QUERIES.retrieveDefTypes, null, schema.name)) {
        val name = t.name ?: continue
        schema.defTypes.createOrGet(name).also { obj ->
          processDefType(t, obj)
        }
      }

      sweepCassDefTypes.invoke(schema.defTypes)
      for (d in schema.defTypes) sweepCassDefTypes.invoke(d.attributes)
    }

    /**
     * Attributes are 1-based by field order; names and types are paired by index, so each name
     * needs a type at the same index, and nothing is set when either list is absent.
     */
    private fun processDefType(t: OneDefType, objectType: CassDefType) {
      t.field_names?.let { fieldNames ->
        t.field_types?.let { fieldTypes ->
          for ((i, objectTypeName) in fieldNames.withIndex()) {
            val attr = objectType.attributes.renewAt((i + 1).toShort(), objectTypeName)
            getDataType(fieldTypes[i])?.let { attr.dataType = it }
          }
        }
      }
    }
  }

}
