/*
 * Provides the common base for database introspectors, which read a live database's catalog into a
 * model. The lifecycle is init to create or adopt the model, then attachToDB to open a
 * single-connection facade, then the introspect* entry points, then detachFromDB. Each entry point
 * first records server info in the model root, then delegates to subclass hooks inside a facade
 * transaction. Per-database and per-schema work is done by inner retriever classes, which share
 * this introspector's model, options, progress indicator and trace logger. Progress reporting,
 * error handling, scope checks and trace logging are shared helpers used throughout.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.connection.audit.DatabaseGlobalAuditService
import com.intellij.database.dialects.base.introspector.query.PreprocessedQuery
import com.intellij.database.introspection.DBIntrospectionOptions
import com.intellij.database.introspection.DBIntrospectionOptions.SourceLoading.USER_SOURCES
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.introspection.IntrospectionLogRecord
import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.introspection.IntrospectionMode.FRAGMENT
import com.intellij.database.introspection.IntrospectionMode.FULL
import com.intellij.database.introspection.IntrospectionMode.INCREMENT
import com.intellij.database.layoutedQueries.DBFacade
import com.intellij.database.layoutedQueries.DBSession
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.layoutedQueries.InTransactionNoResult
import com.intellij.database.model.ModelFacade
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.ObjectKind.NONE
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.remote.jdba.core.ConnectionInfo
import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.util.Case
import com.intellij.database.util.DbUtil
import com.intellij.database.util.StringFun
import com.intellij.database.util.Version
import com.intellij.database.util.yesNo
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.PairConsumer

import java.sql.Timestamp
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.jvm.JvmName

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

/**
 * R, D and S are the root, database and schema model types: inModel hands R to its modifier, and
 * the retriever factories receive D and S.
 */
abstract class BaseIntrospector<R : BasicModRoot, D : BasicModDatabase, S : BasicModSchema> protected constructor(val dbms: Dbms,
                                                                                                                  val project: Project,
                                                                                                                  protected val modelFactory: ModelFactory) : BaseIntroQueries(), DBIntrospector {
  /**
   * Stamped onto each schema by finishSchema after a full or incremental run, so later runs can
   * compare it against introspectorKindVersions.
   */
  protected open val introspectorVersion: Int = 0
  /**
   * Maps a kind to the minimum schema introspection version at which its data is current;
   * checkOutdatedKinds marks a kind outdated when the schema's stored version is lower.
   */
  protected open val introspectorKindVersions: Map<ObjectKind, Int> = emptyMap()
  /**
   * Used both to create a fresh model in init and, in modelCanBeAccepted, to test whether a
   * supplied model can be reused.
   */
  protected val modModelClass: Class<out BasicModModel> = ModelFacade.forDbms(dbms).metaModel.apiClass as Class<out BasicModModel>
  /**
   * Set only by init; while it is non-null, a second init call fails its check.
   */
  var myModel: BasicModModel? = null
    private set
  /**
   * The scope drives inScope and isIntrospected, and the sources level decides withSources and
   * incremental eligibility in schema retrievers.
   */
  private var options: DBIntrospectionOptions = BaseIntrospectionFunctions.DEFAULT_OPTIONS
  override fun getOptions(): DBIntrospectionOptions = options
  override fun setOptions(options: DBIntrospectionOptions) { this.options = options }
  /**
   * Read once, at construction, from the system property, so changing the property later has no
   * effect on this instance.
   */
  protected val considerSystemSchemasReinstrospection: Boolean = BaseIntrospectionFunctions.stringToBoolean(System.getProperty("dbe.always.reintrospect.system.schemas"))
  private var progressIndicator: ProgressIndicator? = null
  override fun getProgressIndicator(): ProgressIndicator? = progressIndicator
  override fun setProgressIndicator(indicator: ProgressIndicator?) { progressIndicator = indicator }
  /**
   * Set by attachToDB and cleared by detachFromDB; together with myModel it makes up the
   * initialized state.
   */
  var dbConnection: DatabaseConnection? = null
    private set
  /**
   * Every session, transaction and query helper goes through this facade; while it is null those
   * helpers fail with IllegalStateException.
   */
  private var dbFacade: DBFacade? = null
  /**
   * Taken from the connection on attach and reset to Version.ZERO on detach.
   */
  var serverVersion: Version = Version.ZERO
    private set
  /**
   * Falls back to Version.ZERO when the driver's version string cannot be parsed.
   */
  var driverVersion: Version = Version.ZERO
    private set
  /**
   * Reads through dbConnectionInfo, so calling it while not attached throws instead of returning
   * null.
   */
  override fun getCurrentDatabase(): @NlsSafe String? = dbConnectionInfo.databaseName
  val sqlHelper: IntrospectorSqlHelper = IntrospectorSqlHelper(project, dbms)
  /**
   * handleErrors sends every caught failure here, after it has been logged.
   */
  private var errorSink: PairConsumer<@Nls String, Throwable> = LoggingErrorSink
  override fun getErrorSink(): PairConsumer<@Nls String, Throwable> = errorSink
  override fun setErrorSink(consumer: PairConsumer<@Nls String, Throwable>) { errorSink = consumer }

  /**
   * Holds the per-connection audit logger; while it is null, both trace overloads do nothing.
   */
  protected var dbLogger: Logger? = null

  /**
   * Fails with IllegalStateException until init has run; retrievers call this when they are
   * constructed, so init must come first.
   */
  override fun getModel(): BasicModModel {
    checkNotNull(myModel) {
      "The introspector is not initialized yet: model is not created"
    }
    return myModel!!
  }

  /**
   * True only after both init and attachToDB; introspectServerInfo checks this before touching the
   * model.
   */
  protected val initialized: Boolean
    get() = myModel != null && dbConnection != null

  /**
   * A supplied model is reused only if its class passes modelCanBeAccepted; otherwise it is
   * ignored and a new model is created. The model-related hook runs after myModel is set, so
   * overrides can rely on it.
   */
  override fun init(model: BasicModModel?): BasicModModel {
    check(myModel == null) { javaClass.simpleName + " is already initialized" }
    myModel = if (model != null && modelCanBeAccepted(model))
      model
    else
      modelFactory.createModel(dbms, modModelClass)
    initModelRelatedState()
    return myModel!!
  }

  /**
   * Accepts the model when its runtime class is modModelClass or a subtype of it.
   */
  protected open fun modelCanBeAccepted(model: BasicModModel): Boolean = modModelClass.isAssignableFrom(model.javaClass)

  protected open fun initModelRelatedState() { }

  /**
   * Subclass hook that runs at the end of attachToDB; the base version only asserts, when JVM
   * assertions are enabled, that the connection's DBMS matches this introspector's.
   */
  protected open fun initConnectionRelatedState() {
    assert(dbms == dbConnection?.dbms) { "Introspector for " + dbms.displayName + ", but connection for " + dbConnection?.dbms }
  }

  /**
   * Attaching while already attached first detaches, which disconnects the old facade and flushes
   * its statistics to the old trace logger before the new logger replaces it.
   */
  override fun attachToDB(connection: DatabaseConnection) {
    assert(dbms == connection.dbms) {
      "${javaClass.simpleName} expects a connection to " +
      "$dbms but got to ${connection.dbms} that is not good"
    }
    if (dbConnection != null) detachFromDB()
    dbConnection = connection
    dbLogger = DatabaseGlobalAuditService.logger(project, connection)
    // Query statistics start fresh for each attachment and are written to the trace by
    // detachFromDB.
    statistics = QueryStats()
    dbFacade = DBFacadeProvider.createFacadeWithSingleLeasedConnection(connection)
    serverVersion = connection.getVersion()
    // The driver version comes from the facade's connection info, while the server version comes
    // from the connection itself.
    driverVersion = Version.parse(dbFacade!!.getConnectionInfo().driverVersion) ?: Version.ZERO
    // The banner is built only when an audit logger exists, so no string work is done otherwise.
    if (dbLogger != null) {
      val doubleLine: String = StringFun.replicate("=", 40)
      trace("""|
         |${doubleLine}  Introspection  ${doubleLine}
         |Product:              ${ApplicationInfo.getInstance().getFullApplicationName()}
         |Introspector version: $introspectorVersion
         |DBMS:                 ${dbms.displayName}
         |Server version:       $serverVersion
         |Driver version:       $driverVersion
         |
      """.trimMargin())
    }
    // Runs last, so overrides see the connection, facade, logger and both versions already set.
    initConnectionRelatedState()
  }

  /**
   * The statistics trace must run before dbLogger is cleared, because trace writes nothing once
   * the logger is null.
   */
  override fun detachFromDB() {
    dbConnection = null
    dbFacade?.disconnect()
    dbFacade = null
    statistics?.let {
      trace(it.sortedText)
      statistics = null
    }
    dbLogger = null
    serverVersion = Version.ZERO
    driverVersion = Version.ZERO
  }

  /**
   * Throws IllegalStateException while detached; getCurrentDatabase depends on this.
   */
  val dbConnectionInfo: ConnectionInfo get() = dbFacade?.connectionInfo ?: error("Not attached to DB facade")

  protected fun <T> inSession(block: (DBSession) -> T): T = (dbFacade ?: error("Not attached to DB facade")).inSession(SessionBlockWithResult(block))

  @JvmName("inSessionUnit")
  protected fun inSession(block: (DBSession) -> Unit) { (dbFacade ?: error("Not attached to DB facade")).inSession(SessionBlock(block)) }

  /**
   * Each call wraps the block in a TransactionBlock and runs it in its own facade session.
   */
  protected fun <T> inTransaction(block: (DBTransaction) -> T): T = inTransaction(dbFacade ?: error("Not attached to DB facade"), block)

  fun inTransactionUnit(block: (DBTransaction) -> Unit) { inTransaction(dbFacade ?: error("Not attached to DB facade"), block) }

  protected fun <T> inTransaction(dbFacade: DBFacade, block: (DBTransaction) -> T): T = dbFacade.inSession(TransactionBlock(block))

  /**
   * Named parameters are bound during preprocessing; each call runs in a separate transaction, so
   * consecutive calls do not share one.
   */
  protected fun <R> performQuery(query: SqlQuery<R>, namedParameters: Map<String, Any>? = null): R {
    val pq = preprocessQuery(query, namedParameters)
    return inTransaction<R> { it.runQuery(pq.query, pq.bindableParameters) }
  }

  /**
   * Rows are passed to the action one by one; packSize is handed to runQueryHandleEachRow, and
   * this variant binds no named parameters.
   */
  protected fun <X> performQueryHandleEachRow(query: SqlQuery<out Iterable<X>>, packSize: Int = 4096, action: (X) -> Unit) {
    val pq = preprocessQuery(query)
    inTransaction { it.runQueryHandleEachRow(pq.query, pq.bindableParameters, packSize, null, action) }
  }

  /**
   * Only the first parsed statement is returned; if parsing yields no statements, first() throws,
   * and that is caught like any other failure, giving null. Cancellation is rethrown; in unit-test
   * mode the failure is also logged as an error.
   */
  protected inline fun <reified T> parseStatement(src: String): T? {
    return try {
      sqlHelper.statements<T>(src).first()
    } catch (pce: ProcessCanceledException) {
      throw pce
    } catch (e: Exception) {
      val application = ApplicationManager.getApplication()
      if (application.isUnitTestMode()) log.error(e)
      log.warn("Failed to parse sources", e)
      null
    }
  }

  /**
   * Requires both init and attachToDB, then writes the connection's DBMS and server version into
   * the model root inside a model modification.
   */
  protected fun introspectServerInfo() {
    check(initialized) { "Introspector is not initialized yet." }
    val connection = checkNotNull(dbConnection) { "Database is not attached yet." }
    inModel { r: R -> introspectServerInfo(r, connection) }
  }

  /**
   * Overrides can record more server details, but should keep these two setters unless they
   * replace them.
   */
  protected open fun introspectServerInfo(r: R, connection: DatabaseConnection) {
    r.setDbms(connection.dbms)
    r.setServerVersion(connection.version)
  }

  /**
   * Every entry point refreshes server info first. An empty vararg produces an empty list rather
   * than null, and each namespace is asserted to belong to this model.
   */
  override fun introspectAuto(vararg namespaces: BasicNamespace) {
    introspectServerInfo()
    val n = namespaces.size
    val ns: MutableList<BasicNamespace> = ArrayList(n)
    if (n > 0) {
      for (schema in namespaces) {
        assert(getModel().contains(schema)) { "Namespaces must be from this model" }
        ns.add(schema)
      }
    }
    inTransaction { tran: DBTransaction -> introspectAutoInTran(tran, ns) }
  }

  /**
   * The whole automatic introspection runs inside the single transaction opened by introspectAuto.
   */
  protected abstract fun introspectAutoInTran(tran: DBTransaction, namespaces: Collection<BasicNamespace>?)

  /**
   * Server info is refreshed first, then namespace discovery runs in one transaction.
   */
  override fun introspectNamespaces() {
    introspectServerInfo()
    inTransaction { tran -> introspectNamespacesInTran(tran) }
  }

  protected abstract fun introspectNamespacesInTran(tran: DBTransaction)

  /**
   * The default session-state hook is empty, so the base class only refreshes server info here.
   */
  override fun introspectSessionState() {
    introspectServerInfo()
    inTransaction { tran -> introspectSessionState(tran) }
  }

  protected open fun introspectSessionState(tran: DBTransaction) {}

  override fun introspectServerObjects() {
    // no-op
  }

  override fun introspectFragment(namespace: BasicNamespace, withSources: Boolean, objectKind: ObjectKind, vararg objectNames: String) {
    // no-op
  }

  /**
   * A LinkedHashMap keeps the results in the order the implementation inserts them.
   */
  override fun introspectNativeDefinitions(elements: Iterable<BasicElement>, withNestedElements: Boolean): MutableMap<BasicElement, Array<String>> {
    val result: MutableMap<BasicElement, Array<String>> = LinkedHashMap()
    introspectNativeDefinitions(elements, withNestedElements, result)
    return result
  }

  abstract fun introspectNativeDefinitions(elements: Iterable<BasicElement>, withNestedElements: Boolean, result: MutableMap<BasicElement, Array<String>>)

  protected abstract fun createDatabaseRetriever(transaction: DBTransaction, database: D): AbstractDatabaseRetriever<out D>

  protected abstract fun createSchemaRetriever(transaction: DBTransaction, schema: S): AbstractSchemaRetriever<out S>

  /**
   * Runs derefAll on every schema of the root inside one model modification.
   */
  protected fun postIntrospectionProcess() {
    getModel().modify(BasicModRoot::class.java
    ) { r -> postIntrospectionProcessWithModel(r) }
  }

  protected fun postIntrospectionProcessWithModel(r: BasicModRoot) {
    for (schema in r.getAllSchemas()) {
      BaseIntrospectionFunctions.derefAll(schema)
    }
  }

  /**
   * Inline so the call site's lambda is wrapped directly in a SourcesWriter for the model's
   * source-writing pass.
   */
  protected inline fun writeSources(noinline r: () -> Unit) {
    getModel().writeSources(SourcesWriter(r))
  }

  /**
   * The base diagnostic text is just the concrete introspector's simple class name, whatever
   * elements are passed.
   */
  override fun collectDiagnosticInfo(elements: Iterable<BasicElement>): @NlsSafe String? {
    return javaClass.simpleName
  }

  /**
   * Interruption and cancellation propagate so the caller can stop. Every other exception is
   * logged and passed to errorSink, and the operation's failure does not propagate. DBException is
   * logged as a warning; NPE and other exceptions are logged as errors.
   */
  protected fun handleErrors(operationName: @Nls String, operation: () -> Unit) {
    try {
      operation()
    } catch (ie: InterruptedException) {
      throw ie
    } catch (pce: ProcessCanceledException) {
      throw pce
    } catch (d: DBException) {
      val message = concatErrorContextPrefixWithMessage("Error encountered when performing $operationName", d.message)
      logWarn(message, d)
      errorSink.consume(message, d)
    } catch (npe: NullPointerException) {
      val message = "NPE encountered when performing $operationName"
      logError(message, npe)
      errorSink.consume(message, npe)
    } catch (e: Exception) {
      val message = concatErrorContextPrefixWithMessage(
        "Unexpected error (${e.javaClass.simpleName}) encountered when performing $operationName", e.message)
      logError(message, e)
      errorSink.consume(message, e)
    }
  }
  /**
   * Prefix "P" with message "m" gives "P: m"; with "a\nb" it gives "P:\na\nb", so multi-line
   * messages start on their own line; a null message gives just "P".
   */
  private fun concatErrorContextPrefixWithMessage(prefix: String, message: String?): String {
    if (message == null) return prefix
    return if (message.contains('\n')) prefix + ":\n" + message else "$prefix: $message"
  }
  /**
   * No element is ever reported as invalid by the base class.
   */
  override fun retrieveInvalid(elements: Iterable<BasicElement>): Map<BasicElement, Boolean> {
    return Collections.emptyMap()
  }

  /**
   * Runs the modifier against the model root as one modification.
   */
  fun inModel(modifier: (R) -> Unit) {
    getModel().modify(BasicModRoot::class.java, RootModifier(modifier))
  }

  /**
   * checkCanceled throws when the user cancels, aborting introspection at this point; text2 is
   * cleared so details from the previous step do not linger.
   */
  protected fun reportIntrospectingDatabase(@NlsSafe databaseName: String) {
    val logMessage = "Introspecting database $databaseName"
    log.debug(logMessage)
    progressIndicator?.run {
      checkCanceled()
      text = DatabaseBundle.message("introspector.progress.status.database", databaseName)
      text2 = ""
    }
  }

  /**
   * A null mode selects the plain message; otherwise the when covers FULL, INCREMENT and FRAGMENT,
   * one message each.
   */
  protected fun reportIntrospectingSchema(@NlsSafe schemaName: String, mode: IntrospectionMode? = null) {
    var logMessage = "Introspecting schema $schemaName"
    mode?.let { logMessage += " in mode ${it.code}" }
    log.debug(logMessage)
    progressIndicator?.run {
      checkCanceled()
      text = if (mode == null) DatabaseBundle.message("introspector.progress.status.main.plain", schemaName)
             else when (mode) {
               IntrospectionMode.FULL -> DatabaseBundle.message("introspector.progress.status.main.full", schemaName)
               IntrospectionMode.INCREMENT -> DatabaseBundle.message("introspector.progress.status.main.inc", schemaName)
               IntrospectionMode.FRAGMENT -> DatabaseBundle.message("introspector.progress.status.main.frag", schemaName)
             }
      text2 = ""
    }
  }

  protected fun reportIntrospectingSchemaUsingJdbc(@NlsSafe schemaName: String) {
    val logMessage = "Introspecting schema $schemaName using JDBC metadata"
    log.debug(logMessage)
    progressIndicator?.run {
      checkCanceled()
      text = DatabaseBundle.message("introspector.progress.status.main.jdbc", schemaName)
      text2 = ""
    }
  }

  /**
   * progressWhatKey must be a DatabaseBundle key; params fill its placeholders, while logWhat goes
   * only to the debug log.
   */
  protected fun reportIntrospecting(@NonNls logWhat: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") progressWhatKey: String, vararg params: Any) {
    val logMessage = "Introspecting $logWhat"
    log.debug(logMessage)
    progressIndicator?.run {
      checkCanceled()
      text = DatabaseBundle.message(progressWhatKey, *params)
      text2 = ""
    }
  }

  /**
   * The log text is the kind's name lowercased and pluralized, so a kind named table is logged as
   * "Retrieving tables".
   */
  fun reportRetrieving(kind: ObjectKind) {
    val logWhat: @NlsSafe String = StringUtil.pluralize(kind.name().lowercase(Locale.ENGLISH))
    val progressWhat = IntrospectionKindMessagesI18n.messageRetrieveObjects(kind)
    reportRetrievingInt(logWhat, progressWhat)
  }

  fun reportRetrieving(@NlsSafe logWhat: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") progressWhatKey: String) {
    val progressWhat = DatabaseBundle.message(progressWhatKey)
    reportRetrievingInt(logWhat, progressWhat)
  }

  fun reportRetrieving(@NlsSafe logWhat: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") progressWhatKey: String, vararg params: Any) {
    val progressWhat = DatabaseBundle.message(progressWhatKey, *params)
    reportRetrievingInt(logWhat, progressWhat)
  }

  /**
   * Unlike the reportIntrospecting* methods, this writes to the trace rather than the debug log
   * and updates only the secondary progress text.
   */
  private fun reportRetrievingInt(@NlsSafe logWhat: String, @Nls progressWhat: String) {
    val logMessage = "Retrieving $logWhat"
    trace(logMessage)
    progressIndicator?.run {
      checkCanceled()
      text2 = progressWhat
    }
  }

  /**
   * Like reportRetrievingInt, it checks for cancellation and sets only text2, here from a bundle
   * key.
   */
  protected fun reportStatusDetails(@NonNls logMessage: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") statusDetailKey: String) {
    trace(logMessage)
    progressIndicator?.run {
      checkCanceled()
      text2 = DatabaseBundle.message(statusDetailKey)
    }
  }

  @Deprecated ("Use NLS-friendly methods like 'reportIntrospecting*' and 'reportRetrieving*'")
  /**
   * Kept for older callers: details go through Case.LOWER and are then capitalized before being
   * shown as the secondary text.
   */
  protected fun updateStatus(@Nls status: String, details: String) {
    trace("Working on: $status ($details)")
    progressIndicator?.checkCanceled()
    progressIndicator?.text = status
    progressIndicator?.text2 = StringUtil.capitalize(Case.LOWER.apply(details))
  }

  /**
   * The !! makes a null result from DbUtil.intern throw rather than spread.
   */
  fun String.dbIntern(): String = DbUtil.intern(this)!!

  @JvmName("dbInternOf")
  fun dbIntern(s: String): String = DbUtil.intern(s)!!

  /**
   * Replaces each element with t(element) in the same array and returns the receiver, so calls can
   * be chained without copying.
   */
  protected inline fun <T> Array<T>.inplace(t: (T) -> T): Array<T> {
    forEachIndexed { index, s -> this[index] = t(s) }
    return this
  }

  /**
   * Same in-place mapping for mutable lists; the list's size does not change.
   */
  protected inline fun <T> MutableList<T>.inplace(t: (T) -> T): MutableList<T> {
    forEachIndexed { index, s -> this[index] = t(s) }
    return this
  }

  /**
   * Tests the element against the explicitly configured scope only.
   */
  protected fun inScope(e: BasicElement): Boolean = DataSourceSchemaMapping.matches(options.scope, e)

  /**
   * When no scope is configured, elements matching defaultScope also count; a non-empty scope
   * disables that fallback.
   */
  protected fun isIntrospected(e: BasicElement): Boolean = inScope(e) || options.scope.isEmpty && DataSourceSchemaMapping.matches(defaultScope, e)

  /**
   * Each log* helper writes to the connection trace and to the IDE log, so messages show in both
   * places.
   */
  fun logInfo(message: String) {
    trace(message)
    log.info(message)
  }

  fun logWarn(message: String) {
    trace(message)
    log.warn(message)
  }

  fun logWarn(message: String, exception: Throwable) {
    trace(message)
    log.warn(message, exception)
  }

  fun logError(message: String, exception: Throwable) {
    trace(message)
    log.error(message, exception)
  }

  /**
   * Messages from outside go only to the trace, not the IDE log.
   */
  override fun logMessage(message: String) {
    trace(message)
  }

  /**
   * The producer is called only when a logger exists, so costly messages are not built otherwise.
   */
  protected inline fun trace(messageProducer: () -> String) {
    if (dbLogger != null) trace(messageProducer())
  }

  fun trace(message: String) {
    dbLogger?.log(IntrospectionLogRecord(Level.FINE, message))
  }

  //region ::::: schema-as-a-schema retrieval helpers
  abstract inner class AbstractRetriever(val transaction: DBTransaction) : IntrospectionQueryContext(this@BaseIntrospector) {
    /**
     * Captured at construction, so retrievers can only be created after init.
     */
    val model: BasicModModel = this@BaseIntrospector.getModel()
    abstract fun process()
    fun <X> performQuery(query: SqlQuery<X>): X = transaction.performQuery(query)
    protected fun <X> performQuery(query: SqlQuery<X>, namedParameters: Map<String, Any?>?, vararg freeParameters: Any?): X = transaction.performQuery(query, namedParameters, *freeParameters)
    /**
     * Open so subclasses can change how list results are fetched; the default packSize is 4096.
     */
    protected open fun <X> performQueryForList(query: SqlQuery<out Iterable<X>>, namedParameters: Map<String, Any?>? = null, packSize: Int = 4096): List<X> = transaction.performQueryForList(query, namedParameters, packSize)

    /**
     * This default packSize of 1000 differs from the outer performQueryHandleEachRow's 4096.
     */
    protected fun <X> performQueryHandleEachRow(query: SqlQuery<out Iterable<X>>, packSize: Int = 1000, action: (X) -> Unit) {
      transaction.performQueryHandleEachRow(query, packSize, action)
    }

    /**
     * Only DBException is caught; it is logged as an error with the query's display name and SQL
     * text, and null is returned. Other exceptions still propagate.
     */
    protected fun <X> performQuerySafe(query: SqlQuery<X>, introspectionScopeRemark: String): X? {
      return try { performQuery(query) } catch (e: DBException) {
        log.error("Error occurred when introspected " + introspectionScopeRemark + ", query " + query.displayName + ":\n" + e.message + "\nSQL statement:\n" + e.statementText)
        null
      }
    }
    /**
     * Same as performQuerySafe, but a failed query yields an empty list instead of null.
     */
    protected fun <X> performQuerySafeList(query: SqlQuery<out Iterable<X>>, introspectionScopeRemark: String): List<X> {
      return try { performQueryForList(query) } catch (e: DBException) {
        log.error("Error occurred when introspected " + introspectionScopeRemark + ", query " + query.displayName + ":\n" + e.message + "\nSQL statement:\n" + e.statementText)
        emptyList()
      }
    }
  }

  /**
   * Retrieves one database's schemas, objects and native definitions inside the given transaction.
   */
  abstract inner class AbstractDatabaseRetriever<D : BasicModDatabase> protected constructor(transaction: DBTransaction, val database: D) : AbstractRetriever(transaction) {
    open fun retrieveSchemas() {}
    open fun retrieveObjects() {}
    fun inDatabase(modifier: (D) -> Unit) {
      // Changes to the database node must go through this modify call rather than be written
      // directly.
      model.modify(database, BasicModDatabase::class.java, DatabaseModifier(modifier))
    }
    /**
     * With withNestedElements set, the elements are expanded before retrieval; otherwise they are
     * used as given.
     */
    open fun retrieveNativeDefinitions(elements: Iterable<BasicElement>, withNestedElements: Boolean, result: MutableMap<BasicElement, Array<String>>) {
      retrieveNativeDefinitions(if (withNestedElements) expandElementsBeforeRetrievingNativeDefinitions(elements) else elements, result)
    }

    /**
     * The default expansion adds no nested elements and only copies the input to a list.
     */
    protected open fun expandElementsBeforeRetrievingNativeDefinitions(elements: Iterable<BasicElement>): Iterable<BasicElement> {
      return elements.toList()
    }

    /**
     * Groups the elements by kind, keeping the order in which each kind first appears, and hands
     * each group to retrieveNativeDefinitionsFor; with the empty default, result stays unchanged.
     */
    protected open fun retrieveNativeDefinitions(elements: Iterable<BasicElement>, result: MutableMap<BasicElement, Array<String>>) {
      elements.groupBy { obj: BasicElement -> obj.kind }.forEach { (kind: ObjectKind, kindElements: Iterable<BasicElement>) ->
        retrieveNativeDefinitionsFor(kind, kindElements, result)
      }
    }

    protected open fun retrieveNativeDefinitionsFor(kind: ObjectKind, elements: Iterable<BasicElement>, result: MutableMap<BasicElement, Array<String>>) {}
  }

  /**
   * Retrieves one schema in the given transaction; a null mode lets the init block choose between
   * incremental and full introspection.
   */
  abstract inner class AbstractSchemaRetriever<S : BasicModSchema> protected constructor(transaction: DBTransaction, val schema: S, mode: IntrospectionMode?) : AbstractRetriever(transaction) {
    var mode: IntrospectionMode
    var withSources = false
    /**
     * Together with fragmentNames, this names which objects a FRAGMENT run targets; NONE and an
     * empty array are the defaults.
     */
    var fragmentKind: ObjectKind = NONE
    var fragmentNames = emptyArray<String>()
    /**
     * Lower time bound bound to the SINCE query parameter; AGES_AGO means no bound.
     */
    var fromTimestamp: Timestamp = BaseIntrospectionFunctions.AGES_AGO
    /**
     * Kinds whose stored data is older than the introspector's per-kind version, worked out once
     * at construction.
     */
    protected val outdatedKinds: Set<ObjectKind>
    /**
     * While this is null, schemaStateNumber is 0, and that value is then stored as the sources
     * version.
     */
    var introspectionBeginTimestamp: Timestamp? = null

    protected constructor(transaction: DBTransaction, schema: S) : this(transaction, schema, null)

    /**
     * Runs during construction, so isPossibleToIntrospectSchemaIncrementally is called before a
     * subclass's own field initializers run.
     */
    init {
      trace("---------------------------------- schema ${schema.getName()} ----------------------------------")
      val schemaHasChildren = schema.hasChildren()
      // An explicit mode wins. Otherwise a schema with children whose incremental check passes
      // gets INCREMENT; an empty schema always gets FULL.
      this.mode = mode ?: if (schemaHasChildren && isPossibleToIntrospectSchemaIncrementally(transaction, schema)) INCREMENT else FULL
      // Compares by the SourceLoading enum's order, so USER_SOURCES and any later level enable
      // sources.
      withSources = options.sources >= USER_SOURCES

      val lastIntrospectionTimestamp = schema.getIntrospectionTimestamp()
      // Only an incremental run with a previous timestamp narrows the range; a full run, or a
      // schema never introspected, reads from AGES_AGO.
      this.fromTimestamp = if (this.mode.increment && lastIntrospectionTimestamp != null) Timestamp(
        lastIntrospectionTimestamp.getTime()) else BaseIntrospectionFunctions.AGES_AGO
      if (dbLogger != null) trace("""
         |Configuration info:
         |    - schema id:             ${if (schema is BasicIdentifiedElement) schema.getObjectId().toString() else "no"}
         |    - schema has children:   ${schemaHasChildren.yesNo}
         |    - last intro timestamp:  $lastIntrospectionTimestamp
         |    - mode:                  ${this.mode}
         |    - with sources:          ${withSources.yesNo}
      """.trimMargin())
      // Example: kind versions {TABLE: 3} with a stored schema version of 2 gives {TABLE}; NONE is
      // always excluded.
      outdatedKinds = checkOutdatedKinds(schema.getIntrospectionVersion())
      // The family summary is only traced, and lists only non-empty families, with outdated kinds
      // marked.
      if (schemaHasChildren) {
        if (dbLogger != null) {
          val s = buildString {
            append("Families before introspection:")
            for (kind in schema.getFamilyKinds()) {
              val family = schema.familyOf(kind) ?: continue
              val n = family.size()
              if (n > 0) {
                append("\n    - ").append(kind.code().lowercase())
                append(": ").append(n)
                if (kind in outdatedKinds) append("  (outdated)")
              }
            }
          }
          trace(s)
        }
      }
    }

    protected open val schemaStateNumber: Long
      get() = introspectionBeginTimestamp?.time ?: 0L
    /**
     * Uses the schema's own meta API class, so the modifier gets the concrete schema type.
     */
    fun inSchema(modifier: (S) -> Unit) {
      model.modify(schema, schema.getMetaObject().apiClass, SchemaModifier(modifier))
    }
    protected fun <X> performQuerySafe(query: SqlQuery<X>): X? = performQuerySafe(query, "schema " + schema.realName)
    protected fun <X> performQuerySafeList(query: SqlQuery<out Iterable<X>>): List<X> = performQuerySafeList(query, "schema " + schema.realName)

    /**
     * Order matters: query parameters must be set before any phase runs its queries.
     */
    override fun process() {
      reportIntrospectingSchema(schema.name)
      prepareParameters()
      processPreliminaryPhase()
      processMainPhase()
    }

    /**
     * FRAGMENT skips this phase. INCREMENT analyzes what the model already holds; FULL clears the
     * schema first and then reloads the major names.
     */
    fun processPreliminaryPhase() {
      if (mode.fragment) return
      analyzeBriefInfo()
      if (mode.increment) analyzeCurrentContent()
      else { clearSchema(); retrieveMajorNames() }
    }

    fun processMainPhase() {
      retrieveMainContent()
      finishSchema()
    }

    /**
     * SCHEMA_ID is null when the schema has no object id or its id is Long.MIN_VALUE.
     */
    protected open fun prepareParameters() {
      BaseIntrospectionFunctions.setupModeParameters(mode, parametersMap)
      setQueryParameter("SCHEMA_NAME", schema.realName)
      setQueryParameter("SCHEMA_ID", if (schema is BasicIdentifiedElement && schema.getObjectId() != Long.MIN_VALUE) schema.getObjectId() else null)
      setQueryParameter("SINCE", fromTimestamp)
    }

    /**
     * Sources count as current when the stored sources version equals the last introspection
     * timestamp in milliseconds.
     */
    protected open fun whetherSourcesActual(schema: S): Boolean = model.getSchemaSourcesVersion(schema) == schema.getIntrospectionTimestamp()?.time
    /**
     * Incremental mode needs a previous introspection timestamp, and either no source loading or
     * current sources.
     */
    protected open fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: S): Boolean = schema.getIntrospectionTimestamp() != null && (options.sources == DBIntrospectionOptions.SourceLoading.NO_SOURCES || whetherSourcesActual(schema))
    /**
     * Returns a sorted set, so traces list outdated kinds in a stable order.
     */
    private fun checkOutdatedKinds(existentVersion: Int): Set<ObjectKind> {
      val kindVersions = introspectorKindVersions
      if (kindVersions.isEmpty()) return emptySet()
      return kindVersions.filter { (k, v) -> k != NONE && existentVersion < v }.map { (k, _) -> k }.toSortedSet()
    }

    protected open fun analyzeBriefInfo() {}
    protected open fun analyzeCurrentContent() {}
    protected open fun retrieveMajorNames() {}
    protected open fun retrieveMainContent() {}
    /**
     * A FRAGMENT run updates neither the sources version nor the schema's introspection version.
     */
    protected open fun finishSchema() {
      reportStatusDetails("Finishing retrieving the schema " + schema.name, "introspection.report.status.finishingTheSchema")
      if (withSources && mode != FRAGMENT) model.setSchemaSourcesVersion(schema, schemaStateNumber)
      if (mode.full || mode.increment) schema.setIntrospectionVersion(introspectorVersion)
    }

    /**
     * Resetting the sources version to null makes whetherSourcesActual false for a schema with a
     * timestamp, so the next run cannot treat its sources as current.
     */
    protected open fun clearSchema() {
      model.modify(schema, BasicModSchema::class.java, SchemaClearer)
      model.setSchemaSourcesVersion(schema, null)
    }

    /**
     * Runs the runnable as a root-level model modification rather than one scoped to this schema.
     */
    @Deprecated("use inModel,inSchema instead", ReplaceWith("inSchema"))
    protected open fun work(runnable: Runnable) {
      model.modify(BasicModRoot::class.java, RunnableModelWork(runnable))
    }

    /**
     * Runs the block as a root-level model modification bound to this retriever.
     */
    @Deprecated("use inModel,inSchema instead", ReplaceWith("inSchema"))
    protected fun <E : Exception?> work(block: InTransactionNoResult<E>) {
      model.modify(BasicModRoot::class.java, TransactionModelWork(this, block))
    }
  }
  //endregion
  companion object {
    // Static accessor for the protected logger
    @JvmStatic
    @Deprecated("Don't use this function", ReplaceWith("p.log"))
    @ApiStatus.Internal
    fun `access$getLog$p`(p: BaseIntrospector<*, *, *>): com.intellij.openapi.diagnostic.Logger = p.log
  }
}
