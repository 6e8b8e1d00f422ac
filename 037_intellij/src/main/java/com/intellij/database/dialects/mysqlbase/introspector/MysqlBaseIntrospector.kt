/*
 * Builds and refreshes the database model for MySQL-family servers. It covers server-wide state
 * (scheduler status, default storage engines, whether a routine parameters table exists,
 * collations, users and grants), the list of schemas, and the objects inside each schema.
 * initConnectionRelatedState and introspectServerInfo set flags that the schema retrievers read
 * later, so they have to run before any schema is introspected. Each schema goes through
 * MysqlSchemaRetriever.process, which runs a fixed series of steps. Most retrieve methods put a
 * query-driven row callback between a preparation call and a finishing call on the same model
 * families. Factory hands out this introspector for supported server versions.
 */
package com.intellij.database.dialects.mysqlbase.introspector

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dialects.base.introspector.BaseIntrospectionFunctions
import com.intellij.database.dialects.base.introspector.BaseSingleDatabaseIntrospector
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.introspector.NameCache
import com.intellij.database.dialects.mysqlbase.MysqlBaseObjectBuilder
import com.intellij.database.dialects.mysqlbase.generator.MysqlBaseNamingService
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseConstraint
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseForeignKey
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseKey
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseLikeColumn
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseLikeTable
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView
import com.intellij.database.dialects.mysqlbase.model.getDefaultEngine
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.NameIndex
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.choose
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.model.properties.ColumnKind
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.script.CompositeText
import com.intellij.database.util.BasicPaths
import com.intellij.database.util.Version
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlGrantStatement
import com.intellij.sql.psi.SqlParameterDefinition
import com.intellij.sql.psi.SqlStatement
import com.intellij.util.text.nullize
import java.util.concurrent.atomic.AtomicReference

/**
 * The root and schema model types are generic so that dialect subclasses can narrow them. The
 * protected flags and open hooks such as initFlags and tmpStorageEngineVar let subclasses change
 * behaviour.
 */
open class MysqlBaseIntrospector<R : MysqlBaseRoot, S : MysqlBaseSchema>(
  dbms: Dbms,
  project: Project,
  modelFactory: ModelFactory,
) : BaseSingleDatabaseIntrospector<R, S>(dbms, project, modelFactory) {
  /**
   * When true, generated-column expressions are rebuilt from each table's CREATE source. initFlags
   * in this class sets it false on every path.
   */
  protected var genFromSrc = false
  /**
   * When true, column_default is taken as returned, apart from byte escaping and a literal NULL
   * becoming null. When false, getDefaultExpression adds quoting based on the column type.
   */
  protected var defProperlyQuoted = false
  /**
   * When true, generation expressions pass through the schema retriever's unescape.
   */
  protected var unescapeGenExpr = false
  /**
   * Set in introspectServerInfo. It decides whether routine parameters come from a dedicated step
   * or from parsing each routine's source.
   */
  protected var parametersTableExists: Boolean = false
  /**
   * Stays true unless the server reports the scheduler status exactly as DISABLED. process reads
   * it in retrieveEvents to skip the events query.
   */
  protected var schedulerEnabled = true
  /**
   * Read once per instance from the registry, defaulting to true. When true, routine, trigger and
   * event sources are fetched one object at a time instead of through a bulk query per schema.
   */
  private val circumventDbe5060 = Registry.`is`("database.introspection.mysql.dbe5060", true)

  /**
   * initFlags runs first so the flags are set before any later query depends on them.
   */
  override fun initConnectionRelatedState() {
    super.initConnectionRelatedState()

    initFlags()
    // A null status, meaning the query returned nothing, counts as enabled. Only the exact string
    // DISABLED turns the scheduler off.
    schedulerEnabled = inTransaction { tran -> MysqlBaseIntroQueries.retrieveSchedulerStatus(tran, dbms) }?.let { it != "DISABLED" } ?: true
  }

  /**
   * Both branches set genFromSrc and defProperlyQuoted to false; only unescapeGenExpr differs. A
   * non-MEMSQL server at version 8.0.30 gets true, one at 5.7 gets false, and MEMSQL always gets
   * false.
   */
  protected open fun initFlags() {
    if (dbms == Dbms.MEMSQL) {
      genFromSrc = false
      defProperlyQuoted = false
      unescapeGenExpr = false
    }
    else {
      genFromSrc = false
      defProperlyQuoted = false
      unescapeGenExpr = serverVersion.isOrGreater(8)
    }
  }

  override fun introspectServerInfo(root: R, connection: DatabaseConnection) {
    super.introspectServerInfo(root, connection)

    // Both variable names are resolved against the server version before the query runs.
    val engs = inTransaction { tran ->
      MysqlBaseIntroQueries.retrieveDefaultEngines(tran, dbms, storageEngineVar(), tmpStorageEngineVar())
    }
    // Index 0 is the default engine and index 1 the temporary-table engine, matching the order of
    // the variable names passed in. A null result leaves both unset.
    root.defaultEngine = engs?.get(0)
    root.defaultTmpEngine = engs?.get(1)
    // This must finish before schema retrieval, because process and retrieveRoutineSources branch
    // on it.
    parametersTableExists = inTransaction(MysqlParametersTableCheck(root))
  }

  /**
   * && binds tighter than ||, so the test is (MySQL and at least 5.6.3) or Aurora. MySQL 5.6.4 or
   * Aurora uses default_tmp_storage_engine. MySQL 5.5 and MEMSQL fall back to the plain storage
   * engine variable.
   */
  protected open fun tmpStorageEngineVar(): String {
    return if (dbms == Dbms.MYSQL && serverVersion.isOrGreater(5, 6, 3) || dbms == Dbms.MYSQL_AURORA)
      "default_tmp_storage_engine" else storageEngineVar()
  }

  protected fun storageEngineVar(): String {
    // Example: version 5.5.3 or later, or Aurora, yields default_storage_engine; 5.1 yields
    // storage_engine.
    return if (serverVersion.isOrGreater(5, 5, 3) || dbms == Dbms.MYSQL_AURORA) "default_storage_engine" else "storage_engine"
  }

  override fun introspectNamespacesInTran(tran: DBTransaction) {
    // Casing is applied to the model before the schema names are indexed and created.
    retrieveCasing(tran)
    val schemaNames = MysqlBaseIntroQueries.retrieveSchemas(tran)
    applySchemas(schemaNames)
  }

  /**
   * Unlike introspectNamespacesInTran, this path does not refresh casing before applying the
   * schemas.
   */
  override fun retrieveAndApplySchemas() {
    val schemaNames = inTransaction(MysqlSchemasQuery(MysqlBaseIntroQueries))
    applySchemas(schemaNames)
  }

  override fun introspectServerObjects() {
    // All three run in one transaction. Users come before grants because grant retrieval iterates
    // root.users.
    inTransactionUnit {
      retrieveCollations(it)
      retrieveUsers(it)
      retrieveGrants(it)
    }
  }

  /**
   * Existing schemas are marked pending and reused by name through the index. Any schema still
   * pending after the loop is removed. A schema missing from the new list therefore disappears,
   * while one that is present keeps its model object.
   */
  private fun applySchemas(newSchemas: List<MysqlBaseIntroQueries.Schema>) {
    inModel { root ->
      val schemas = root.schemas
      val index = NameIndex(schemas)
      schemas.markChildrenAsSyncPending()
      newSchemas.forEach { s ->
        val schema = index.createOrGet(s.schema_name)
        schema as MysqlBaseSchema
        // A null collation name clears any earlier value.
        schema.collation = s.default_collation_name?.run { dbIntern(this) }
        // Only the entry equal to the first returned row is marked current, so the query's row
        // order decides the current schema.
        schema.isCurrent = s == newSchemas.first()
      }
      schemas.removeSyncPendingChildren()
      schemas.sort()
    }
  }

  /**
   * Every schema is introspected in the caller's transaction, one after another.
   */
  override fun introspectSchemasAuto(tran: DBTransaction, schemas: List<S>) {
    schemas.forEach { schema -> introspectOneSchema(tran, schema) }
  }

  private fun retrieveCasing(tran: DBTransaction) {
    val casing = MysqlBaseIntroQueries.retrieveCasing(tran)
    inModel(MysqlCasingSetter(casing))
  }

  private fun retrieveCollations(tran: DBTransaction) {
    inModel(MysqlCollationsRetriever(this, tran))
  }

  /**
   * process is empty here. The retriever only supplies native definitions by running SHOW CREATE
   * statements.
   */
  protected inner class MysqlDatabaseRetriever<R : MysqlBaseRoot>(transaction: DBTransaction)
    : BaseDatabaseRetriever<R>(transaction) {

    /**
     * The 1-based column of the SHOW CREATE result that holds the statement text. For example,
     * SHOW CREATE TABLE returns the name and then the statement, hence 2. Kinds missing from the
     * map get no native definition.
     */
    private val nativeDefinitionColumnNumber: Map<ObjectKind, Int> = mapOf(
      ObjectKind.USER to 1,
      ObjectKind.SCHEMA to 2,
      ObjectKind.TABLE to 2,
      ObjectKind.VIEW to 2,
      ObjectKind.TRIGGER to 3,
      ObjectKind.ROUTINE to 3,
      ObjectKind.SCHEDULED_EVENT to 4,
    )

    override fun process() {
    }

    override fun retrieveNativeDefinitionsFor(
      kind: ObjectKind,
      elements: Iterable<BasicElement>,
      result: MutableMap<BasicElement, Array<String>>,
    ) {
      // An unmapped kind returns before any query runs.
      val k = nativeDefinitionColumnNumber[kind] ?: return
      for (element in elements) {
        // backticks inside an identifier are doubled to keep it quoted
        val q = element.schema?.realName?.let { "`${it.replace("`", "``")}`." } ?: ""
        // Example: a name a`b becomes `a``b`.
        val n = "`${element.name.replace("`", "``")}`"
        // Users are addressed as string literals name@host, with the host defaulting to %.
        // Elements matching none of the branches are skipped through continue.
        val query = when (element) {
          is MysqlBaseUser -> "show create user ${element.name.sqlString}@${(element.host ?: "%").sqlString}"
          is MysqlBaseTable -> "show create table $q$n"
          is MysqlBaseView -> "show create view $q$n"
          is MysqlBaseTrigger -> "show create trigger $q$n"
          is MysqlBaseEvent -> "show create event $q$n"
          is MysqlBaseRoutine -> "show create ${StringUtil.toLowerCase(element.routineKind.name)} $q$n"
          else -> continue
        }
        // Reads one row as an array of k strings. The definition is stored only when at least k
        // values came back, as a single-element array.
        val respond = transaction.runQuery(query, Layouts.rowOf(Layouts.arrayOf(k, String::class.java)))
        if (respond.size >= k) {
          result[element] = arrayOf(respond[k - 1])
        }
      }
    }
  }

  private fun retrieveUsers(tran: DBTransaction) {
    inModel(MysqlUsersRetriever(this, tran))
  }

  private fun retrieveGrants(tran: DBTransaction) {
    // Grants are fetched per user. If any call throws, the current-user grants path runs instead.
    // Users handled before the failure keep the grants already set on them.
    inModel { r ->
      try {
        r.users.forEach { retrieveGrants(tran, it) }
      }
      catch (e: Exception) {
        retrieveCurrentGrants(tran, r)
      }
    }
  }

  /**
   * The grants are collected into fresh lists and then replace the user's object and role grants
   * as a whole. No user consumer is passed because the user is already known.
   */
  private fun retrieveGrants(tran: DBTransaction, user: MysqlBaseUser) {
    val objectGrants = mutableListOf<MysqlObjectGrant>()
    val roleGrants = mutableListOf<MysqlRoleGrant>()
    MysqlBaseIntroQueries.processGrants(tran, user) { g -> parseGrant(g, objectGrants, roleGrants, null) }
    user.setObjectGrants(objectGrants)
    user.setRoleGrants(roleGrants)
  }

  private fun retrieveCurrentGrants(tran: DBTransaction, r: MysqlBaseRoot) {
    val objectGrants = mutableListOf<MysqlObjectGrant>()
    val roleGrants = mutableListOf<MysqlRoleGrant>()
    // A mutable holder that MysqlCurrentGrantReader fills with the user it resolves. If it stays
    // null, no grants are stored anywhere.
    val cur = AtomicReference<MysqlBaseUser?>(null)
    MysqlBaseIntroQueries.processCurrentGrants(tran, MysqlCurrentGrantReader(this, objectGrants, roleGrants, cur, r))
    cur.get()?.setObjectGrants(objectGrants)
    cur.get()?.setRoleGrants(roleGrants)
  }

  /**
   * Only the first grant statement parsed from the text is used. Any parse or build failure is
   * logged as a warning and swallowed, so one bad grant line does not stop the remaining ones.
   */
  internal fun parseGrant(grant: String,
                          objectGrants: MutableList<MysqlObjectGrant>,
                          roleGrants: MutableList<MysqlRoleGrant>,
                          userConsumer: ((String, String) -> Unit)?) {
    try {
      val stmt = sqlHelper.statements(grant, SqlGrantStatement::class.java).first() ?: return
      (sqlHelper.builder as MysqlBaseObjectBuilder).buildGrants(objectGrants, roleGrants, stmt, userConsumer)
    }
    catch (th: Throwable) {
      log.warn(th)
    }
  }

  /**
   * The lookup matches on both user name and host. A found user has its sync-pending flag cleared
   * so a later removal of pending children keeps it. A new user gets its name and host set here.
   */
  internal fun ModFamily<out MysqlBaseUser>.createOrGet(u: String, h: String): MysqlBaseUser {
    val existing = find(MysqlUserMatch(u, h))
    if (existing != null) {
      existing.resetSyncPending()
      return existing
    }
    val user = createNewOne()
    user.name = u
    user.host = h
    return user
  }

  /**
   * Strips one enclosing pair of single quotes only when the string is longer than 2 characters.
   * 'ab' becomes ab, while '' is left as it is. Inner quotes are not touched.
   */
  fun String.unescape(): String =
      if (startsWith('\'') && endsWith('\'') && length > 2) substring(1, length - 1)
      else this

  private fun introspectOneSchema(tran: DBTransaction, schema: S) {
    // The work runs inside handleErrors under a label that names the schema.
    handleErrors("Introspect schema ${schema.name}") {
      createSchemaRetriever(tran, schema).process()
    }
  }

  /**
   * Open so that dialect subclasses can return their own retriever types. createSchemaRetriever is
   * used by introspectOneSchema.
   */
  override fun createDatabaseRetriever(
    transaction: DBTransaction,
    database: R,
  ): MysqlDatabaseRetriever<R> {
    return MysqlDatabaseRetriever(transaction)
  }

  override fun createSchemaRetriever(
    transaction: DBTransaction,
    schema: S,
  ): MysqlSchemaRetriever<out S> {
    return MysqlSchemaRetriever(transaction, schema)
  }

  /**
   * Doubles single quotes first, then applies string-character escaping, wraps the result in
   * single quotes, and finally writes the character with code 26 as \Z and NUL as \0. For example,
   * it's becomes 'it''s' before the other escapes apply.
   */
  private fun quote(def: String): String {
    val simpleEscaped = def.replace("'", "''")
    return "'${StringUtil.escapeStringCharacters(simpleEscaped.length, simpleEscaped, null, true, false, StringBuilder())}'"
      .replace("" + 26.toChar(), "\\Z").replace("\u0000", "\\0")
  }

  open inner class MysqlSchemaRetriever<S : MysqlBaseSchema>(
    tran: DBTransaction,
    schema: S,
  ) : AbstractSchemaRetriever<S>(tran, schema) {

    private val BUG = Regex("['\"`_]")

    /**
     * Always false, so every schema is introspected in full.
     */
    override fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: S): Boolean {
      return false
    }

    override fun process() {
      // Tables and views come first because the column step attaches columns to them.
      // information_schema stops after columns.
      inSchema(MysqlTablesStep(this))
      inSchema(MysqlColumnsStep(this))
      if (schema.name.equals("information_schema", true)) {
        return
      }
      inSchema(MysqlTableDetailsStep(this))
      inSchema(MysqlRoutinesTriggersEventsStep(this))

      // With no parameters table, parameters are parsed from routine sources instead. That is why
      // the routine-sources step still runs when withSources is false.
      if (parametersTableExists) {
        inSchema(MysqlRoutineParametersStep(this))
      }
      if (shouldRetrieveTableSrc()) {
        inSchema(MysqlTableSourceInfoStep(this))
      }
      if (withSources) {
        inSchema(MysqlSourcesStep(this))
      }
      else if (!parametersTableExists) {
        inSchema(MysqlRoutineSourcesStep(this))
      }
    }

    /**
     * Preparation covers keys, foreign keys and indices of every table. Next come indices, then
     * constraints, then constraint columns. Constraint columns can create or update indices for
     * non-primary keys, so that step must follow the index query and precede the finishing calls.
     */
    internal open fun retrieveTableDetails(schema: S) {
      val prepare = MysqlMarkTableDetails
      schema.tables.forEach { t ->
        prepare(t.keys)
        prepare(t.foreignKeys)
        prepare(t.indices)
      }
      retrieveIndices(schema)
      retrieveTableConstraints(schema)
      retrieveTableConstraintColumns(schema)
      val finish = MysqlSweepTableDetails
      schema.tables.forEach { t ->
        finish(t.keys)
        finish(t.foreignKeys)
        finish(t.indices)
      }
    }

    internal fun retrieveTables(schema: MysqlBaseSchema) {
      reportRetrieving("tables and views", "introspection.retrieve.tablesViews")

      val prepare = MysqlMarkTables
      prepare(schema.tables)
      prepare(schema.views)

      // Tables and views come from a single query, and applyTable splits them by type.
      MysqlBaseIntroQueries.processTablesAndViews(transaction, schema,
                                                  MysqlTableApplier(this, schema))

      val finish = MysqlSweepTables
      finish(schema.tables)
      finish(schema.views)
    }

    internal open fun applyTable(schema: MysqlBaseSchema, t: MysqlBaseIntroQueries.Table): MysqlBaseLikeTable {
      val type = t.table_type
      // Any table type containing VIEW goes to the views family.
      val isView = StringUtil.contains(type, "VIEW")
      val table = isView.choose(schema.views, schema.tables).createOrGet(t.table_name) as MysqlBaseLikeTable
      // Example: SYSTEM VIEW is a system object, BASE TABLE is not, and SYSTEM VERSIONED, matched
      // ignoring case, is explicitly not a system object.
      table.isSystem = !type.equals("SYSTEM VERSIONED", true) && StringUtil.containsIgnoreCase(type, "SYSTEM")

      // An empty comment becomes null. A view whose comment is exactly VIEW also gets none.
      val tableComment = t.table_comment.nullize()?.let where@{
        if (isView && it == "VIEW") return@where null
        it
      }
      table.comment = tableComment

      if (table is MysqlBaseTable) {
        // The engine is stored only when it differs from the root's default for temporary or
        // ordinary tables. For example, a default of InnoDB and a table on InnoDB stores null.
        table.engine = t.engine?.run {
          if (this != schema.root!!.getDefaultEngine(table.isTemporary)) dbIntern(this) else null
        }
        // The collation is stored only when it differs from the schema collation, so matching
        // values stay null.
        table.collation = t.table_collation?.run {
          if (this != schema.collation) dbIntern(this) else null
        }
      }

      return table
    }

    private fun retrieveIndices(schema: MysqlBaseSchema) {
      reportRetrieving(ObjectKind.INDEX)
      val tableCache = NameCache<MysqlBaseTable?>()
      val idxCache = NameCache<MysqlBaseIndex?>()
      val idxCols: MutableList<MysqlBaseIntroQueries.IndexColumn> = mutableListOf()
      // The collector fills idxCols with the column rows of the index it holds in idxCache.v.
      MysqlBaseIntroQueries.processIndices(transaction, schema,
                                           MysqlIndexRowsCollector(this, tableCache, idxCache, idxCols, schema))
      // The last group is flushed here: setUpIdx receives whatever index is left in idxCache.v
      // together with the remaining rows.
      setUpIdx(idxCache.v, idxCols)
    }

    private val MysqlBaseIntroQueries.IndexColumn.cleanedUpExpression: String?
      get() = expression?.let { "(" + StringUtil.unescapeChar(it, '\'') + ")" }

    /**
     * When index is non-null, idxCols must hold at least one row, because uniqueness, type and
     * comment are read from the first row. Column order follows the row order.
     */
    internal fun setUpIdx(index: MysqlBaseIndex?, idxCols: MutableList<MysqlBaseIntroQueries.IndexColumn>) {
      if (index != null) {
        val idx = idxCols.first()
        index.isUnique = !idx.non_unique
        // expression columns have no name: they are stored as ESC followed by the expression
        index.colNames = idxCols.map { it.column_name ?: 27.toChar() + it.cleanedUpExpression.orEmpty() }
        // Only rows passing MysqlDescendingIndexColumn are kept, and LinkedHashSet preserves their
        // order.
        index.reverseColNames = idxCols.asSequence()
          .filter(MysqlDescendingIndexColumn)
          .mapTo(LinkedHashSet(), MysqlBaseIntroQueries.IndexColumn::column_name)
        // The index type is lower-cased, so BTREE is stored as btree.
        index.type = idx.index_type?.let { StringUtil.toLowerCase(it) }?.run { dbIntern(this) }
        index.comment = idx.index_comment
      }

      // The list is cleared even when there is no index, so the caller can reuse it for the next
      // group.
      idxCols.clear()
    }

    /**
     * Converts an update/delete rule name to [CascadeRule]; anything unrecognized is no action.
     */
    internal fun asCascadeRule(s: String?) = when (StringUtil.toLowerCase(s)) {
      "set default" -> CascadeRule.set_default
      "cascade" -> CascadeRule.cascade
      "set null" -> CascadeRule.set_null
      else -> CascadeRule.no_action
    }

    /**
     * Rows are applied through MysqlConstraintReader, with a cache that reuses table lookups by
     * name.
     */
    private fun retrieveTableConstraints(schema: MysqlBaseSchema) {
      reportRetrieving("constraints", "introspection.retrieve.constraints")
      val tableCache = NameCache<MysqlBaseTable?>()
      MysqlBaseIntroQueries.processConstraints(transaction, schema,
                                               MysqlConstraintReader(this, tableCache, schema))
    }

    private fun retrieveTableConstraintColumns(schema: MysqlBaseSchema) {
      reportRetrieving("constraint columns", "introspection.retrieve.constraintColumns")
      // Only keys and foreign keys are prepared and finished here; indices are handled by
      // retrieveTableDetails.
      val prepare = MysqlMarkTableConstraintColumns
      schema.tables.forEach {
        prepare(it.keys)
        prepare(it.foreignKeys)
      }
      val tableCache = NameCache<MysqlBaseTable?>()
      val conCache = NameCache<MysqlBaseConstraint?>()
      val conCols: MutableList<MysqlBaseIntroQueries.ConstraintColumn> = mutableListOf()
      MysqlBaseIntroQueries.processConstraintColumns(transaction, schema,
                                                     MysqlConstraintColumnsCollector(tableCache, conCache, conCols, this, schema))
      // As with indices, the final group left in conCache.v is flushed after the query.
      setUpConstraint(conCache.v, conCols)
      val finish = MysqlSweepTableConstraintColumns
      schema.tables.forEach {
        finish(it.keys)
        finish(it.foreignKeys)
      }
    }

    /**
     * For a non-primary key, a unique index with the key's name is created or updated when no such
     * index exists or when the index query did not confirm it in this pass. For example, key uk_a
     * on column a with no confirmed index produces a unique index uk_a on [a]. An index already
     * confirmed is left as it is.
     */
    internal fun setUpConstraint(con: MysqlBaseConstraint?, cols: MutableList<MysqlBaseIntroQueries.ConstraintColumn>) {
      when (con) {
        is MysqlBaseKey -> {
          con.colNames = cols.map { it.column_name }
          if (!con.isPrimary) {
            val old = con.table!!.indices[con.name]
            if (old == null || old.isSyncPending) {
              val fix: MysqlBaseIndex = old ?: con.table!!.indices.createOrGet(con.name)
              // Clearing the pending flag keeps the index from being removed by the finish step that
              // follows.
              fix.resetSyncPending()
              fix.isUnique = true
              fix.colNames = con.colNames
            }
          }
        }
        is MysqlBaseForeignKey -> {
          // The referenced schema and table are taken from the first column row. refSchemaName
          // stays null when it equals the key's own schema name.
          val f = cols.firstOrNull()
          con.refSchemaName = fixCasing(f?.referenced_table_schema, con.schema!!.parentFamily as NamingFamily<*>?)?.let { if (it != con.schema!!.name) it else null }
          val tmpName = f?.referenced_table_name
          con.refTableName = tmpName?.let { fixCasing(it, (con.refSchema as? MysqlBaseSchema)?.tables) }
          // Referenced and own column names follow the order of the rows in cols.
          con.refColNames = cols.map { fixCasing(it.referenced_column_name, con.refTable?.columns) }
          con.colNames = cols.map { it.column_name }
        }
      }
      // Cleared so the list can be reused for the next constraint.
      cols.clear()
    }

    private fun fixCasing(names: Array<String?>, family: NamingFamily<*>?): Array<String?> {
      if (family == null) return names
      for (i in names.indices) {
        names[i] = fixCasing(names[i], family)
      }
      return names
    }

    /**
     * Tries an exact lookup first, then the two-argument get with false. If neither finds an
     * element, the name is returned unchanged. Otherwise the model element's spelling is used.
     */
    private fun fixCasing(name: String?, family: NamingFamily<*>?): String? {
      if (family == null || name == null) return name
      return (family[name]
              ?: family.get(name, false))?.name ?: name
    }

    private fun splitColNames(cn: String?): Array<String?> =
        cn?.let { StringUtil.splitByLines(it).map { line -> line?.let { s -> dbIntern(StringUtil.unescapeStringCharacters(s)) } }.toTypedArray() }
        ?: arrayOf()

    internal fun retrieveRoutines(schema: MysqlBaseSchema) {
      reportRetrieving(ObjectKind.ROUTINE)

      val prepare = MysqlMarkRoutines
      prepare(schema.routines)

      MysqlBaseIntroQueries.processRoutines(transaction, schema,
                                            MysqlRoutineFiller(this, schema))

      val finish = MysqlSweepRoutines
      finish(schema.routines)
    }

    internal fun retrieveRoutineParameters(schema: MysqlBaseSchema) {
      reportRetrieving(ObjectKind.ARGUMENT)
      val prepare = MysqlMarkRoutineParameters
      schema.routines.forEach { r -> prepare(r.arguments) }
      // Functions get their return argument before the parameters query, so the finishing call
      // sees it alongside the fetched arguments.
      schema.routines.forEach {
        if (it.routineKind == DasRoutine.Kind.FUNCTION) {
          it.createOrGetReturnArgument()
        }
      }
      retrieveRoutineParametersFromInformationSchema(schema)
      val finish = MysqlSweepRoutineParameters
      schema.routines.forEach { r -> finish(r.arguments) }
    }

    private fun retrieveRoutineParametersFromInformationSchema(schema: MysqlBaseSchema) {
      val routineCache = NameCache<MysqlBaseRoutine?>()
      MysqlBaseIntroQueries.processRoutineParams(transaction, schema,
                                                 MysqlParameterFiller(routineCache, schema))
    }

    /**
     * Only tables accepted by shouldRetrieveTableSrc(table) are fetched. Control bytes are escaped
     * before parsing, and a source that cannot be parsed is skipped.
     */
    internal fun retrieveInfoFromTableSrc(schema: MysqlBaseSchema) {
      for (table: MysqlBaseTable in schema.tables) {
        if (!shouldRetrieveTableSrc(table)) continue
        MysqlBaseIntroQueries.retrieveOneTableSource(transaction, table)?.let { tableSourceText ->
          getCreate(tableSourceText.replaceBin(), table)?.also {
            retrieveInfoFromTableSrc(table, it)
          }
        }
      }
    }

    /**
     * A hook for subclasses. Here it only rebuilds generated-column expressions, and only when
     * genFromSrc is set.
     */
    protected open fun retrieveInfoFromTableSrc(table: MysqlBaseTable, sql: SqlCreateStatement) {
      if (genFromSrc) {
        retrieveColumnGenExprFromTableSrc(table, sql)
      }
    }

    protected open fun shouldRetrieveTableSrc(table: MysqlBaseTable): Boolean {
      // Requires genFromSrc and at least one column matching MysqlGeneratedColumn.
      return genFromSrc && table.columns.find(MysqlGeneratedColumn) != null
    }

    protected open fun shouldRetrieveTableSrc(): Boolean {
      return genFromSrc
    }

    private fun retrieveColumnGenExprFromTableSrc(table: MysqlBaseTable, sql: SqlCreateStatement) {
      // Each parsed column definition is matched to a model column. Matched columns are rebuilt by
      // the builder from the definition; unmatched ones are skipped.
      for (c in sql.getDasChildren(ObjectKind.COLUMN).filter(SqlColumnDefinition::class.java)) {
        val column: MysqlBaseTableColumn? = table.columns.find(MysqlDefinedColumnMatch(c))
        if (column != null) {
          sqlHelper.builder.build(column, c, SqlObjectBuilder.INTROSPECTOR)
        }
      }
    }

    /**
     * Columns for tables and views come from one query. The applier looks up the owning element
     * through tableCache.
     */
    internal fun retrieveColumns(schema: MysqlBaseSchema) {
      reportRetrieving(ObjectKind.COLUMN)
      val tableCache = NameCache<BasicElement>()
      val tables = schema.tables
      val views = schema.views
      val prepare = MysqlMarkColumns
      tables.forEach { prepare(it.columns) }
      views.forEach { prepare(it.columns) }

      MysqlBaseIntroQueries.processColumns(transaction, schema,
                                           MysqlColumnApplier(this, schema, tableCache, tables, views))

      val finish = MysqlSweepColumns
      tables.forEach { finish(it.columns) }
      views.forEach { finish(it.columns) }
    }

    internal open fun applyColumn(table: MysqlBaseLikeTable, c: MysqlBaseIntroQueries.Column): MysqlBaseLikeColumn =
        with(table.columns.renewAt(c.ordinal_position, c.column_name)) {
          // Any value other than YES, null included, marks the column not null.
          isNotNull = c.is_nullable != "YES"
          dataType = DataTypeFactory.of(c.column_type)
          comment = c.column_comment.nullize()

          if (this is MysqlBaseTableColumn) {
            columnKind = getColumnKind(c.extra)
            setOnUpdate(getOnUpdate(c.extra)?.run { dbIntern(this) })
            // The comparison uses the table collation, falling back to the schema collation. A
            // column on the same collation as its table stores null.
            val tableCollation = (parent as MysqlBaseTable).collation ?: (parent!!.schema as MysqlBaseSchema).collation
            collation = c.collation_name?.run { if (this != tableCollation) dbIntern(this) else null }
            defaultExpression = getDefaultExpression(this, c)
            sequenceIdentity = getSequenceIdentity(c, this)
          }
          this
        }

    /**
     * Returns the first capture group of ON_UPDATE's first match in extra, or null when extra is
     * null or nothing matches.
     */
    private fun getOnUpdate(extra: String?): String? {
      if (extra == null) return null
      val matcher = ON_UPDATE.matcher(extra)
      if (!matcher.find()) return null

      return matcher.group(1)
    }

    /**
     * The order of checks matters: the explicit VIRTUAL GENERATED and STORED GENERATED checks run
     * before the bare VIRTUAL check. STORED GENERATED gives stored, a plain VIRTUAL gives virtual,
     * and DEFAULT_GENERATED gives normal.
     */
    private fun getColumnKind(extra: String?): ColumnKind {
      if (extra == null) {
        return ColumnKind.NORMAL
      }
      if (extra.contains("VIRTUAL GENERATED"))
        return ColumnKind.GENERATED_VIRTUAL
      if (extra.contains("STORED GENERATED"))
        return ColumnKind.GENERATED_STORED
      if (extra.contains("VIRTUAL"))
        return ColumnKind.GENERATED_VIRTUAL

      return ColumnKind.NORMAL
    }

    private fun getSequenceIdentity(c: MysqlBaseIntroQueries.Column,
                                    column: MysqlBaseLikeColumn): SequenceIdentity? {
      // Applies only when extra equals auto_increment ignoring case, and only for table columns.
      if ("auto_increment".equals(c.extra, true) && column is MysqlBaseTableColumn) {
        return SequenceIdentity.UNKNOWN
      }

      return null
    }

    /**
     * A non-empty generation expression wins. Otherwise the default is returned raw when
     * defProperlyQuoted is set or the default is null. Otherwise quoting depends on the type: a
     * varchar default abc becomes 'abc', a double 1.5 stays 1.5, and CURRENT_TIMESTAMP on a
     * datetime stays unquoted.
     */
    private fun getDefaultExpression(column: MysqlBaseLikeColumn, c: MysqlBaseIntroQueries.Column): String? {
      val gen = c.generation_expression?.replaceBin()

      if (StringUtil.isNotEmpty(gen)) return if (unescapeGenExpr) unescape(gen!!) else gen

      val def = c.column_default
      if (defProperlyQuoted || def == null) {
        if ("NULL" == def) return null
        return def?.replaceBin()
      }

      // View columns get no default on this path.
      if (column !is MysqlBaseTableColumn) return null

      val typeName = column.dataType.typeName
      val isInt = typeName.endsWith("int")
      val noQuote = isInt ||
            column.isComputed ||
            "bit" == typeName ||
            "double" == typeName ||
            "float" == typeName ||
            "decimal" == typeName ||
            typeName.endsWith("binary") ||
            StringUtil.startsWithIgnoreCase(def, "CURRENT_TIMESTAMP") && (typeName.startsWith("datetime") || typeName.startsWith("timestamp"))
      // Integer types go through trimLeadingZeroes instead of quoting.
      return if (isInt) trimLeadingZeroes(def) else (if (noQuote) def else quote(def))
    }

    /**
     * Returns group 1 when TRIM_ZEROES matches the whole string; otherwise the default is
     * unchanged.
     */
    private fun trimLeadingZeroes(def: String): String {
      val matcher = TRIM_ZEROES.matcher(def)
      return if (matcher.matches()) matcher.group(1) else def
    }

    /**
     * Rewrites backspace, the character with code 26 and NUL as the textual escapes \b, \Z and \0.
     */
    private fun String.replaceBin(): String {
      return StringUtil.replace(
        this,
        listOf(
          "\b", "" + 26.toChar(), "\u0000"),
        listOf("\\b", "\\Z", "\\0"))
    }

    /**
     * A backslash is dropped only when it precedes a single quote or another backslash; other
     * escape pairs are kept whole. For example, \'a\\b\n becomes 'a\b\n. A trailing lone backslash
     * is copied as it is.
     */
    private fun unescape(str: String): String {
      val buf = StringBuilder()
      val last = str.length - 1
      var i = 0
      while (i <= last) {
        var ch = str[i]
        if (ch == '\\' && i != last) {
          i++
          ch = str[i]
          if (ch != '\'' && ch != '\\') {
            buf.append('\\')
          }
        }
        buf.append(ch)
        i++
      }
      return buf.toString()
    }

    internal fun retrieveViewSources(schema: MysqlBaseSchema) {
      reportRetrieving("view sources", "introspection.retrieve.view.sources")
      MysqlBaseIntroQueries.processViews(transaction, schema, MysqlViewSourceSetter(this, schema))
    }

    internal fun retrieveRoutineSources(schema: MysqlBaseSchema) {
      reportRetrieving("routine sources", "introspection.retrieve.routine.sources")
      // Without a parameters table, sources are always fetched per routine, because that path also
      // parses the parameters.
      if (!parametersTableExists) {
        schema.routines.forEach(::retrieveBuggedRoutineSources)
      }
      else {
        if (circumventDbe5060) {
          reportRetrieving("routine sources (circumventing MySQL bugs)", "introspection.retrieve.routine.sources")
          schema.routines.forEach(::retrieveBuggedRoutineSources)

        }
        else MysqlBaseIntroQueries.processRoutineSources(transaction, schema, MysqlRoutineSourceSetter(schema))
      }
    }

    /**
     * Parameters are rebuilt from the parsed CREATE statement and numbered from 1 in declaration
     * order, after a function's return argument. If parsing fails, no parameters are built between
     * the preparation and finishing calls.
     */
    private fun retrieveRoutineParametersFromSource(routine: MysqlBaseRoutine, src: String?) {
      val stmt = src?.let { getCreate(it, routine) } as? SqlCreateProcedureStatement

      val prepare = MysqlMarkRoutineParametersFromSource
      prepare(routine.arguments)

      if (routine.routineKind == DasRoutine.Kind.FUNCTION) routine.createOrGetReturnArgument()
      stmt?.arguments?.filter(SqlParameterDefinition::class.java)?.forEachIndexed { i, a ->
        sqlHelper.builder.build(routine.arguments.renewAt((i + 1).toShort(), a.name), a, SqlObjectBuilder.INTROSPECTOR)
      }

      val finish = MysqlSweepRoutineParametersFromSource
      finish(routine.arguments)
    }

    internal fun retrieveTriggerSources(schema: MysqlBaseSchema) {
      reportRetrieving("trigger sources", "introspection.retrieve.trigger.sources")
      // Per-trigger fetching walks every table's triggers. The bulk query instead resolves tables
      // through a cache.
      if (circumventDbe5060) {
        reportRetrieving("trigger sources (circumventing MySQL bugs)", "introspection.retrieve.trigger.sources")
        schema.tables.forEach { it.triggers.forEach(::retrieveBuggedTriggerSources) }
      }
      else {
        val tableCache = NameCache<MysqlBaseTable?>()
        MysqlBaseIntroQueries.processTriggerSources(transaction, schema,
                                                    MysqlTriggerSourceSetter(tableCache, schema))
      }
    }

    internal fun retrieveEventSources(schema: MysqlBaseSchema) {
      reportRetrieving("event sources", "introspection.retrieve.event.sources")
      if (circumventDbe5060) {
        reportRetrieving("event sources (circumventing MySQL bugs)", "introspection.retrieve.event.sources")
        schema.events.forEach(::retrieveBuggedEventSources)
      }
      else {
        MysqlBaseIntroQueries.processEventSources(transaction, schema, MysqlEventSourceSetter(schema))
      }
    }

    /**
     * The routine source is fetched once and used for both the body text and, when there is no
     * parameters table, the parameters.
     */
    private fun retrieveBuggedRoutineSources(routine: MysqlBaseRoutine) {
      val stmt = MysqlBaseIntroQueries.retrieveOneRoutineSource(transaction, routine)
      val src = stmt?.let { getBody(it, routine) }
      if (!parametersTableExists) {
        retrieveRoutineParametersFromSource(routine, stmt)
      }
      routine.sourceText = src?.run {
        BaseIntrospectionFunctions.toCompositeText(this, CompositeText.Kind.ORIGINAL_TEXT)
      }
    }

    private fun retrieveBuggedTriggerSources(trigger: MysqlBaseTrigger) {
      val src = MysqlBaseIntroQueries.retrieveOneTriggerSource(transaction, trigger)?.let { getBody(it, trigger) }
      trigger.sourceText = src?.run {
        BaseIntrospectionFunctions.toCompositeText(this, CompositeText.Kind.ORIGINAL_TEXT)
      }
    }

    private fun retrieveBuggedEventSources(event: MysqlBaseEvent) {
      val src = MysqlBaseIntroQueries.retrieveOneEventSource(transaction, event)?.let { getBody(it, event) }
      event.sourceText = src?.run {
        BaseIntrospectionFunctions.toCompositeText(this, CompositeText.Kind.ORIGINAL_TEXT)
      }
    }

    /**
     * The body is the text of the first SqlStatement child of the parsed CREATE. A warning is
     * logged and null returned when none exists.
     */
    private fun getBody(src: String, e: BasicElement): String? =
        getCreate(src, e)?.let {
          PsiTreeUtil.getChildOfType(it, SqlStatement::class.java)?.text ?: run {
            log.warn("No body found for ${BasicPaths.of(e)?.displayName}")
            null
          }
        }

    /**
     * ProcessCanceledException is rethrown so cancellation propagates. Other parse failures are
     * logged, as an error in unit-test mode and always as a warning, and give null.
     */
    private fun getCreate(src: String, e: BasicElement): SqlCreateStatement? {
      val createStatement = try {
        sqlHelper.statements(src, SqlCreateStatement::class.java).first()
      }
      catch (pce: ProcessCanceledException) {
        throw pce
      }
      catch (ex: Exception) {
        if (ApplicationManager.getApplication().isUnitTestMode) log.error(ex)
        log.warn("Failed to parse sources", ex)
        null
      }
      if (createStatement == null) {
        log.warn("No create found for ${BasicPaths.of(e)?.displayName}")
        return null
      }
      return createStatement
    }

    private fun scriptName(o: BasicNamedElement): String = MysqlBaseNamingService.nameToScript(o.name, o.isNameScripted && !o.isNameQuoted)

    internal fun retrieveTriggers(schema: MysqlBaseSchema) {
      reportRetrieving(ObjectKind.TRIGGER)

      val prepare = MysqlMarkTriggers
      // Triggers are prepared per table, and each row is routed to its table through tableCache.
      schema.tables.forEach { prepare(it.triggers) }

      val tableCache = NameCache<MysqlBaseTable?>()

      MysqlBaseIntroQueries.processTriggers(transaction, schema,
                                            MysqlTriggerFiller(tableCache, this, schema))

      val finish = MysqlSweepTriggers
      schema.tables.forEach { finish(it.triggers) }
    }

    internal fun retrieveEvents(schema: MysqlBaseSchema) {
      reportRetrieving(ObjectKind.SCHEDULED_EVENT)
      val prepare = MysqlMarkEvents
      // The preparation and finishing calls run even when the scheduler is disabled; only the
      // events query is skipped.
      prepare(schema.events)

      if (schedulerEnabled) {
        try {
          MysqlBaseIntroQueries.processEvents(transaction, schema,
                                              MysqlEventFiller(this, schema))
        }
        catch (e: DBException) {
          // Only a DBException whose message contains "scheduler is disabled" is swallowed; any
          // other is rethrown.
          if (e.message?.contains("scheduler is disabled") != true) throw e
        }
      }

      val finish = MysqlSweepEvents
      finish(schema.events)
    }

    /**
     * Matching is case-sensitive. A null or unknown status maps to ENABLED.
     */
    internal fun getEventStatus(status: String?): MysqlEventStatus {
      return when {
        status.equals("ENABLED", ignoreCase = false) -> MysqlEventStatus.ENABLED
        status.equals("DISABLED", ignoreCase = false) -> MysqlEventStatus.DISABLED
        status.equals("SLAVESIDE_DISABLED", ignoreCase = false) -> MysqlEventStatus.SLAVESIDE_DISABLED
        else -> MysqlEventStatus.ENABLED
      }
    }
  }

  class Factory constructor(val dbms: Dbms) : DBIntrospector.Factory {
    /**
     * Holds per-kind model versions that getVersion returns.
     */
    object VERSION : PerObjectVersion()

    /**
     * Example: 5.0 is rejected unless the dbms is Aurora, while 5.1 and later are accepted.
     */
    override fun isSupported(version: Version): Boolean =
        version.isOrGreater(5, 1) || dbms == Dbms.MYSQL_AURORA

    /**
     * Uses the dbms argument passed to this call, not the one the factory was built with.
     */
    override fun createIntrospector(dbms: Dbms, project: Project, modelFactory: ModelFactory): DBIntrospector =
        MysqlBaseIntrospector<MysqlBaseRoot, MysqlBaseSchema>(dbms, project, modelFactory)

    override fun getVersion(kind: ObjectKind): Int = VERSION.get(kind)

    /**
     * Returns false for every element, null included.
     */
    override fun isOutdatedCheckSupported(e: BasicElement?): Boolean = false
  }
}
