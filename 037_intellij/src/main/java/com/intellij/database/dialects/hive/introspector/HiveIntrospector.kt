/*
 * Builds the database model for a Hive connection. A wrapped JDBC introspector supplies the schema
 * list and the JDBC metadata for tables, columns, keys and foreign keys. Hive statements then fill
 * in the rest: "describe schema extended", "show create", "show functions", "describe function
 * extended", "show indexes" and "describe formatted". The wrapped introspector gets the model in
 * initModelRelatedState and the connection in attachToDB, so both must run before any retrieval.
 * For each schema, HiveSchemaRetriever runs the JDBC steps before the detail steps. The detail
 * steps walk the tables and views those steps left in the schema.
 */
package com.intellij.database.dialects.hive.introspector

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.connection.statements.Configuration.Companion.sourced
import com.intellij.database.dataSource.connection.statements.SmartStatements
import com.intellij.database.dataSource.connection.statements.SmartStatements.Source.SYSTEM
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors
import com.intellij.database.dialects.base.introspector.BaseSingleDatabaseIntrospector
import com.intellij.database.dialects.base.introspector.jdbc.JdbcIntrospector
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper
import com.intellij.database.dialects.hive.model.HiveForeignKey
import com.intellij.database.dialects.hive.model.HiveFunction
import com.intellij.database.dialects.hive.model.HiveFunctionBase
import com.intellij.database.dialects.hive.model.HiveLikeTable
import com.intellij.database.dialects.hive.model.HiveMacro
import com.intellij.database.dialects.hive.model.HiveRoot
import com.intellij.database.dialects.hive.model.HiveSchema
import com.intellij.database.dialects.hive.model.HiveTable
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnSortingOrder
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnType
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.util.Version
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlStatement

import java.util.concurrent.atomic.AtomicReference

class HiveIntrospector(project: Project, modelFactory: ModelFactory) : BaseSingleDatabaseIntrospector<HiveRoot, HiveSchema>(
  Dbms.HIVE, project, modelFactory) {
  /**
   * Does the plain JDBC part of the work. It shares this introspector's model and connection only
   * after initModelRelatedState and attachToDB have passed them on.
   */
  internal val genericIntrospector = JdbcIntrospector(dbms, modelFactory)

  override fun initModelRelatedState() {
    genericIntrospector.init(model)
  }

  override fun attachToDB(connection: DatabaseConnection) {
    super.attachToDB(connection)
    genericIntrospector.attachToDB(connection)
  }

  /**
   * The schema list comes first because retrieveSchemasDetailedInfo walks the model's schemas.
   * Without a connection, the details step is skipped.
   */
  override fun retrieveAndApplySchemas() {
    genericIntrospector.introspectDatabaseSchemas()
    dbConnection?.let { retrieveSchemasDetailedInfo(it) }
  }

  private fun getMetadata(dbConnection: DatabaseConnection) = DatabaseMetaDataWrapper.create(dbConnection, dbConnection.remoteConnection.metaData).withErrorSink(errorSink)

  /**
   * For each schema in the model, the output of "describe schema extended" is applied by
   * SchemaDetailsReader. The schema is then rebuilt from its "show create schema" DDL, all inside
   * inModel.
   */
  private fun retrieveSchemasDetailedInfo(dbConnection: DatabaseConnection) {
    inModel {
      it.schemas.forEach { schema ->
        SmartStatements.poweredBy(dbConnection).simple(sourced(SYSTEM)).execute("describe schema extended `${schema.name}`", StandardResultsProcessors.resultsTransformer(SchemaDetailsReader(schema)))
        buildObject(schema, "schema", dbConnection)
      }
    }
  }

  /**
   * Rebuilds obj from the DDL returned by "show create <type>". For example, type "schema" and
   * name "sales" run "show create schema `sales`". If no DDL comes back or it doesn't parse into a
   * create statement, obj is left as it was.
   */
  private fun buildObject(obj: BasicModElement, type: String, dbConnection: DatabaseConnection) {
    val name = obj.name
    val ddl = getDdl(dbConnection, type, name)
    val statement = getStatement(ddl, SqlCreateStatement::class.java)
    if (statement != null) {
      sqlHelper.builder.build(obj, statement, SqlObjectBuilder.INTROSPECTOR)
    }
  }

  /**
   * Any result other than a right value becomes null, so buildObject treats a failed query like an
   * empty one.
   */
  private fun getDdl(dbConnection: DatabaseConnection, type: String, name: String): String? =
    SmartStatements.poweredBy(dbConnection).simple(sourced(SYSTEM)).execute("show create $type `$name`", StandardResultsProcessors.resultsTransformer(::joinRows)).rightOr(null)

  /**
   * Takes only the first parsed statement of the requested class. Any exception while parsing or
   * picking it is logged as a warning and gives null. In unit test mode it is also logged as an
   * error.
   */
  private fun <T : SqlStatement> getStatement(sql: String?, clazz: Class<T>): T? {
    if (sql == null) {
      return null
    }
    return try {
      sqlHelper.statements(sql, clazz).first()
    }
    catch (e: Exception) {
      if (ApplicationManager.getApplication().isUnitTestMode) {
        log.error(e)
      }
      log.warn("Failed to parse sources", e)
      null
    }
  }

  /**
   * Concatenates the first column of each row, each followed by a newline, and closes the result
   * set. For example, rows "CREATE TABLE t(" and "a int)" give "CREATE TABLE t(\na int)\n". No
   * rows give null.
   */
  private fun joinRows(resultSet: RemoteResultSet?): String? {
    val sb = StringBuilder()
    while (resultSet!!.next()) {
      sb.append(resultSet.getString(1)).append("\n")
    }
    resultSet.close()
    return if (sb.length == 0) null else sb.toString()
  }

  /**
   * Each schema is introspected under its own error handler, so one failing schema does not stop
   * the others. Functions are then read once for all the given schemas.
   */
  override fun introspectSchemasAuto(tran: DBTransaction, schemas: List<HiveSchema>) {
    schemas.forEach { introspectOneSchema(tran, it) }
    dbConnection?.let { retrieveFunctions(it, schemas.map { it.name }) }
  }

  private fun retrieveFunctions(dbConnection: DatabaseConnection, schemaNames: List<String>) {
    handleErrors("Introspecting functions", hiveFunctionsRetrieval(this, schemaNames, dbConnection))
  }

  /**
   * Processes each name from "show functions". Names in IGNORED_FUNCTIONS are skipped. Qualified
   * names go to the matching schema's functions, or are dropped if that schema isn't among those
   * passed in. Unqualified names go to root functions. A built-in name that the model already
   * holds is only marked auto-created and has its pending sync cleared, with no "describe
   * function" round trip.
   */
  internal fun retrieveFunctionsInner(dbConnection: DatabaseConnection, root: HiveRoot, schemas: List<HiveSchema>) {
    val nameToSchema = mutableMapOf<String, HiveSchema>().apply { schemas.forEach { put(it.name, it) } }
    forEachNotNullLine(dbConnection, "show functions") { qualifiedFuncName ->
      if (qualifiedFuncName in IGNORED_FUNCTIONS) return@forEachNotNullLine
      // The first dot splits the name. "sales.f1" gives schema "sales" and function "f1", while
      // the describe call still uses the full "sales.f1". "a.b.c" gives schema "a" and name "b.c".
      val dot = qualifiedFuncName.indexOf('.')
      if (dot != -1) {
        val schema = nameToSchema[qualifiedFuncName.substring(0, dot)] ?: return@forEachNotNullLine
        introspectFunction(dbConnection, schema.functions, root.macros, qualifiedFuncName.substring(dot + 1), qualifiedFuncName, false)
      }
      else {
        val isBuiltin = isSystemFunction(qualifiedFuncName)
        if (isBuiltin) {
          val function = root.functions[qualifiedFuncName]
          if (function != null) {
            function.isAutoCreated = true
            function.resetSyncPending()
            return@forEachNotNullLine
          }
        }
        introspectFunction(dbConnection, root.functions, root.macros, qualifiedFuncName, qualifiedFuncName, isBuiltin)
      }
    }
  }

  /**
   * A name counts as built-in when the SQL dialect lists it among its supported functions.
   */
  private fun isSystemFunction(funcName: String) = funcName in (sqlHelper.language as SqlLanguageDialectEx).supportedFunctions

  /**
   * Reads the "describe function extended" lines gathered by DescriptionLineCollector. Fewer than
   * three lines, or a second-to-last line without the class prefix, adds nothing. A class name
   * ending in GenericUDFMacro registers a macro under the qualified name in macroFamily, even for
   * schema functions. Otherwise the function stores its class name and takes its comment from the
   * trimmed first line. A HiveFunction is marked temporary when the last line ends with
   * "TEMPORARY".
   */
  private fun introspectFunction(dbConnection: DatabaseConnection,
                                 funcFamily: ModNamingFamily<out HiveFunctionBase>,
                                 macroFamily: ModNamingFamily<out HiveMacro>,
                                 funcName: String,
                                 qualifiedFuncName: String,
                                 isBuiltin: Boolean) {
    val description = ArrayList<String>()
    forEachNotNullLine(dbConnection, "describe function extended `$qualifiedFuncName`", DescriptionLineCollector(description))
    if (description.size < 3) return
    val classNameLine = description[description.size - 2]
    if (!classNameLine.startsWith(FUNCTION_CLASS)) return
    val className = classNameLine.substring(FUNCTION_CLASS.length)
    if (className.endsWith("GenericUDFMacro")) {
      macroFamily.createOrGet(qualifiedFuncName)
      return
    }
    funcFamily.createOrGet(funcName).apply {
      this.className = className
      if (this is HiveFunction) {
        isTemporary = description[description.size - 1].endsWith("TEMPORARY")
        isAutoCreated = isBuiltin
      }
      comment = description[0].trim()
    }
  }

  /**
   * Runs statement and hands the first cell of each row, as read by FirstCellEachRow, to
   * processor.
   */
  private fun forEachNotNullLine(dbConnection: DatabaseConnection, statement: String, processor: (String) -> Unit) {
    SmartStatements.poweredBy(dbConnection).simple(sourced(SYSTEM)).execute(statement, StandardResultsProcessors.resultsTransformer(FirstCellEachRow(processor)))
  }

  private fun introspectOneSchema(tran: DBTransaction, schema: HiveSchema) {
    handleErrors("Introspect schema ${schema.name}") {
      createSchemaRetriever(tran, schema).process()
    }
  }

  /**
   * The transaction is not used; namespaces are introspected the same way as the initial schema
   * list.
   */
  override fun introspectNamespacesInTran(tran: DBTransaction) = retrieveAndApplySchemas()

  /**
   * Database-level retrieval is not supported here; schemas are introspected through
   * HiveSchemaRetriever.
   */
  override fun createDatabaseRetriever(transaction: DBTransaction,
                                       database: HiveRoot): AbstractDatabaseRetriever<HiveRoot> {
    throw UnsupportedOperationException()
  }

  override fun introspectServerObjects() {
    retrieveRoles()
  }

  private fun retrieveRoles() = inModel(hiveRolesRetrieval(this))

  override fun createSchemaRetriever(transaction: DBTransaction, schema: HiveSchema): HiveSchemaRetriever =
    HiveSchemaRetriever(transaction, schema)

  /**
   * Because incremental introspection is never possible, each run of process reads the schema in
   * full. Without a connection, process does nothing.
   */
  inner class HiveSchemaRetriever(transaction: DBTransaction, schema: HiveSchema) :
    AbstractSchemaRetriever<HiveSchema>(transaction, schema) {
    override fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: HiveSchema) = false

    override fun process() {
      dbConnection?.let {
        retrieveJdbcMetadata(it)
        retrieveDetailedInfo(it)
      }
    }

    // The four JDBC steps run in this order, each inside inSchema. They share one metadata wrapper
    // whose errors go to errorSink.
    private fun retrieveJdbcMetadata(dbConnection: DatabaseConnection) {
      val name = schema.name
      reportIntrospectingSchemaUsingJdbc(name)

      val metadata = getMetadata(dbConnection)
      inSchema(jdbcTablesStep(this, metadata))
      inSchema(jdbcColumnsStep(this, metadata))
      inSchema(jdbcKeysStep(this, metadata))
      inSchema(jdbcForeignKeysStep(this, metadata))
    }

    // Runs after the JDBC steps, since each step here walks the tables, views or materialized
    // views already in the schema.
    private fun retrieveDetailedInfo(dbConnection: DatabaseConnection) {
      inSchema(tablesDetailsStep(this, dbConnection))
      inSchema(viewsDetailsStep(this, dbConnection))
      inSchema(indicesStep(this, dbConnection))
    }

    // "show indexes on" names tables without a schema, so the session switches to the introspected
    // schema first. The finally block switches back even if a query throws. If reading the current
    // schema fails, the failure is logged and no switch back happens. The cleanup callbacks run
    // over every table's indices before and after the rows are read.
    internal fun retrieveIndices(schema: HiveSchema, dbConnection: DatabaseConnection) {
      val stmt = SmartStatements.poweredBy(dbConnection).simple(sourced(SYSTEM))
      var currentSchema: String? = null
      try { currentSchema = dbConnection.remoteConnection.schema }
      catch (t: Throwable) { log.warn(t) }

      // switch to the introspected schema and restore the previous one afterwards
      try {
        stmt.execute("use `${schema.name}`", useSchemaResult)
        markHiveIndices.let { cleanup -> schema.tables.forEach { cleanup(it.indices) } }
        schema.tables.forEach { stmt.execute("show indexes on `${it.name}`", StandardResultsProcessors.resultsTransformer(HiveIndexRowsReader(it))) }
        sweepHiveIndices.let { cleanup -> schema.tables.forEach { cleanup(it.indices) } }
      }
      finally {
        if (currentSchema != null) {
          stmt.execute("use `$currentSchema`", restoreSchemaResult)
        }
      }
    }

    // Before parsing, each table's serde properties, properties, column type and sorting, skewed
    // columns and subdirectory flag are reset, and the table is marked temporary. Any value the
    // describe output no longer reports therefore falls back to these defaults. Cancellation is
    // checked per table. The cleanup callbacks wrap the foreign keys, which the "# Foreign Keys"
    // processor refills.
    internal fun retrieveTablesDetailedInfo(schema: HiveSchema, dbConnection: DatabaseConnection) {
      reportRetrieving(ObjectKind.TABLE)

      markHiveTableDetails.let { cleanup -> schema.tables.forEach { t -> cleanup(t.foreignKeys) } }

      schema.tables.forEach { t: HiveTable ->
        progressIndicator?.checkCanceled()
        t.serdeProperties = emptyList()
        t.properties = emptyList()
        t.columns.forEach { it.type = HiveTableColumnType.REGULAR }
        t.columns.forEach { it.sorting = HiveTableColumnSortingOrder.NONE }
        t.skewedByColumns = emptyList()
        t.setStoredAsDirictories(false)
        t.setTemporary(true)
        parseDescription(dbConnection, t, tableProcessors)
      }

      sweepHiveTableDetails.let { cleanup -> schema.tables.forEach { t -> cleanup(t.foreignKeys) } }
    }

    // Views and materialized views share viewProcessors, and only their properties are reset
    // before parsing.
    internal fun retrieveViewsDetailedInfo(schema: HiveSchema, dbConnection: DatabaseConnection) {
      reportRetrieving(ObjectKind.VIEW)

      schema.views.forEach { view ->
        progressIndicator?.checkCanceled()
        view.properties = emptyList()
        parseDescription(dbConnection, view, viewProcessors)
      }

      schema.matViews.forEach { matView ->
        progressIndicator?.checkCanceled()
        matView.properties = emptyList()
        parseDescription(dbConnection, matView, viewProcessors)
      }

    }

    // A fresh reference, starting at null, is passed with the header-keyed processors to
    // DescriptionSectionDispatcher for each table. That way no processor choice carries over from
    // another table's "describe formatted" output.
    private fun <T : HiveLikeTable> parseDescription(dbConnection: DatabaseConnection, table: T, processors: Map<String, (T, String, String, String?) -> Unit>) {
      val processor = AtomicReference<((T, String, String, String?) -> Unit)?>(null)
      SmartStatements.poweredBy(dbConnection).simple(sourced(SYSTEM)).execute("describe formatted `${table.name}`", StandardResultsProcessors.resultsTransformer(DescriptionSectionDispatcher(processors, processor, table)))
    }
  }

  companion object {
    /**
     * Prefix of the class name line in "describe function extended" output. The class name is
     * everything after it.
     */
    private const val FUNCTION_CLASS = "Function class:"

    /**
     * Operator and keyword names that "show functions" lists; they are never added to the model.
     */
    private val IGNORED_FUNCTIONS = setOf("!", "!=", "$" + "sum0", "%", "&", "*", "+", "-", "/", "<", "<=", "<=>", "<>", "=", "==", ">", ">=", "^",
                                          "and", "between", "case", "div", "in", "like", "or", "regexp", "rlike", "when", "|", "~")

    val IGNORED_PROPERTIES = setOf("transient_lastDdlTime", "last_modified_by", "last_modified_time", "numFiles", "numRows", "totalSize",
                                   "EXTERNAL", "comment", "rawDataSize", "numPartitions", "COLUMN_STATS_ACCURATE")

    /**
     * Keyed by the section or row labels of "describe formatted" output. snd wraps a processor
     * that takes the table and one string in HeaderValueProcessor. noop maps a label to
     * NoopRowProcessor.
     */
    private val viewProcessors: Map<String, (HiveLikeTable, String, String, String?) -> Unit> = mapOf(
      "Table Parameters:" to HiveParameterRow,
      "View Original Text:" to snd(hiveViewOriginalTextRow),
      "View Expanded Text:" to snd(hiveViewExpandedTextRow),
      "View Rewrite Enabled:" to noop()
    )

    /**
     * This map lives in the companion, so the "# Foreign Keys" processor below keeps its mutable
     * state across every table and call.
     */
    private val tableProcessors: Map<String, (HiveTable, String, String, String?) -> Unit> = mapOf(
      "Location:" to snd(hiveLocationRow),
      "Table Type:" to snd(hiveTableTypeRow),
      "Table Parameters:" to hiveTableParameterRow,
      "# Partition Information" to hivePartitionRow,
      "SerDe Library:" to snd(hiveSerdeRow),
      "InputFormat:" to snd(hiveInputFormatRow),
      "OutputFormat:" to snd(hiveOutputFormatRow),
      "Compressed:" to noop(),
      "Num Buckets:" to snd(hiveBucketsRow),
      "Stored As SubDirectories:" to snd(hiveSubDirectoriesRow),
      "Skewed Columns:" to snd(hiveSkewedColumnsRow),
      "Skewed Values:" to snd(hiveSkewedValuesRow),
      "Bucket Columns:" to snd(hiveBucketColumnsRow),
      "Sort Columns:" to snd(hiveSortColumnsRow),
      "Storage Desc Params:" to hiveStorageParamRow,
      "# Constraints" to noop(),
      // collects foreign key columns, ordered by their key sequence
      "# Foreign Keys" to object : (HiveTable, String, String, String?) -> Unit {
        // Set by each "Constraint Name:" row. Column rows that arrive while it is null are
        // ignored.
        var currentConstraint: HiveForeignKey? = null
        // Map column names to their zero-based key position. They are cleared on each new
        // constraint.
        val columnsPos = mutableMapOf<String, Int>()
        val refColumnsPos = mutableMapOf<String, Int>()

        // Example: key "Parent Column Name:db.orders.id", v1 "Column Name:order_id" and position
        // "Key Sequence:1" give column "order_id" at position 0, referencing column "id" of table
        // "orders". The referenced schema is stored as "db" only when it differs from the key's
        // own schema, and as null otherwise.
        override fun invoke(t: HiveTable, key: String, v1: String, position: String?) {
          if (key == "Constraint Name:") {
            currentConstraint = t.foreignKeys.createOrGet(v1) as HiveForeignKey
            columnsPos.clear()
            refColumnsPos.clear()
          }
          else if (key.startsWith("Parent Column Name:")) {
            val fKey = currentConstraint ?: return
            val colName = v1.substring("Column Name:".length)
            val refCol = key.substring("Parent Column Name:".length)
            val refColName = refCol.substring(refCol.lastIndexOf(".") + 1)
            // Without a key sequence, the column takes the next position in order of arrival,
            // which is the current number of columns.
            val pos = if (position != null) position.substring("Key Sequence:".length).toInt() - 1 else fKey.colNames.size
            columnsPos[colName] = pos
            refColumnsPos[refColName] = pos
            val refSchemaName = refCol.substring(0, refCol.indexOf("."))
            val schema = fKey.schema!!
            fKey.refSchemaName = if (refSchemaName != schema.name) refSchemaName else null
            fKey.refTableName = refCol.substring(refCol.indexOf(".") + 1, refCol.lastIndexOf("."))
            var refColNames = fKey.refColNames.toMutableList()
            refColNames.add(refColName)
            // Re-sorting after each addition keeps both lists in key-sequence order even when rows
            // arrive out of order. Positions are stored by name, so a repeated name keeps only its
            // last position.
            if (refColNames.size > 1) {
              refColNames = refColNames.sortedBy { refColumnsPos[it]!! }.toMutableList()
            }
            fKey.refColNames = refColNames
            var colNames = fKey.colNames.toMutableList()
            colNames.add(colName)
            if (colNames.size > 1) {
              colNames = colNames.sortedBy { columnsPos[it]!! }.toMutableList()
            }
            fKey.colNames = colNames
          }
        }
      }
    )

    /**
     * Adapts a processor that takes the table and one string to the four-argument row form through
     * HeaderValueProcessor.
     */
    private fun <T : HiveLikeTable> snd(p: (T, String) -> Unit): (T, String, String, String?) -> Unit = HeaderValueProcessor(p)

    /**
     * Lets a label be recognized while its rows are dropped.
     */
    private fun <T : HiveLikeTable> noop(): (T, String, String, String?) -> Unit = NoopRowProcessor
  }

  /**
   * Creates a HiveIntrospector whatever the dbms passed. Every server version is supported,
   * outdated checks are not, and per-kind versions come from VERSION.
   */
  class Factory : DBIntrospector.Factory {
    override fun createIntrospector(dbms: Dbms, project: Project, modelFactory: ModelFactory): DBIntrospector {
      return HiveIntrospector(project, modelFactory)
    }

    override fun isOutdatedCheckSupported(e: BasicElement?) = false

    override fun isSupported(version: Version) = true

    override fun getVersion(kind: ObjectKind) = VERSION.get(kind)

    object VERSION : PerObjectVersion()
  }
}
