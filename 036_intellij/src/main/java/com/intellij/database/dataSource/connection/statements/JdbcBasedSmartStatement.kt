/*
 * Runs statements on a JDBC statement obtained from a statement holder and reports each phase as
 * an Either, with staged error reporting and audit events. A call to execute gets a statement ref
 * through getCurrentStatement, which creates the statement, reports it as opened and configures
 * it. memorizeAndExecute then stores it as currentStatement, runs before, the audited execution
 * and after, and always clears it again. Simple, Parameterized and Call differ in how the
 * statement is created and prepared: plain, prepared with input parameters, or callable with
 * registered out parameters. ExceptionTransformer rethrows the base exception of any
 * StagedException raised by the producer it wraps.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.connection.Either
import com.intellij.database.dataSource.connection.audit.ListenerAuditService
import com.intellij.database.remote.jdbc.RemoteCallableStatement
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData
import com.intellij.database.remote.jdbc.RemotePreparedStatement
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.database.remote.jdbc.helpers.JdbcHelper
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil
import com.intellij.database.util.DbImplUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import java.sql.ResultSet
import java.sql.SQLException

/**
 * [SmartStatement] executed on a JDBC statement provided by [getStatementHolder].
 */
abstract class JdbcBasedSmartStatement<INPUT : Any, STATEMENT : RemoteStatement>(
  internal val connection: DatabaseConnection,
  protected val auditService: ListenerAuditService,
  protected val configuration: Configuration
) : SmartStatement<INPUT>, SmartStatementMark {
  /**
   * Non-null only while memorizeAndExecute is running a statement; running and cancel read it, so
   * both see nothing outside that window.
   */
  private var currentStatement: STATEMENT? = null
  abstract val statementHolder: StatementHolder<STATEMENT>
  override fun getSource() = configuration.source
  override val running: Boolean get() = currentStatement != null
  override fun getDepartment() = configuration.department
  /**
   * The callback receives the results producer through ReportingResultsHandler, and its return
   * value becomes the right side of the returned Either.
   */
  override fun <T : Any> execute(input: INPUT, mode: ExecutionMode, callback: (ResultsProducer) -> T): Either<T> =
    executeInCommonWay(input, mode).transform(ReportingResultsHandler(this, callback))

  /**
   * Returns the producer itself, passed through DriverExceptionResults, so the caller is
   * responsible for closing it.
   */
  override fun execute(input: INPUT, mode: ExecutionMode): Either<ClosableResultsProducer> =
    executeInCommonWay(input, mode).shelter(DriverExceptionResults)

  override fun cancel() {
    // Does nothing when no statement is running; otherwise cancellation runs under the CANCEL
    // stage so failures are reported against this statement.
    currentStatement?.let { connection.runReporting(StagedException.Stage.CANCEL, this, StatementCanceller(it)) }
  }

  /**
   * Applies configuration to a statement from input.
   */
  @Throws(SQLException::class)
  internal open fun configure(input: INPUT, statement: STATEMENT) {
    val helper: JdbcHelper = DbImplUtil.getJdbcHelper(connection.dbms)
    // maxRows is applied only when it is configured and the dbms helper supports the limit;
    // otherwise the driver default stays.
    if (configuration.maxRows != null && helper.supportsLimitMaxRows()) {
      statement.maxRows = configuration.maxRows
    }
    if (configuration.fetchSize != null) {
      statement.fetchSize = configuration.fetchSize
    }
  }

  private fun executeInCommonWay(data: INPUT, executionMode: ExecutionMode): Either<ClosableResultsProducer> {
    // The ref is read before transforming so that the results producer built from a successful
    // execution gets the same statement ref.
    val statementEither = getCurrentStatement(data)
    val statement = statementEither.right
    return statementEither.transform { memorizeAndExecute(data, executionMode, it) }
      .shelter { UniversalResultsProducer(statement!!, this, configuration, connection, it) }
  }

  /**
   * The ref is closed here only on failure, whether a thrown exception or a left result; on
   * success it stays open for the results producer built in executeInCommonWay.
   */
  private fun memorizeAndExecute(data: INPUT, executionMode: ExecutionMode, ref: StatementHolder.CloseableRef<STATEMENT>): Either<ExecutionResult> {
    val statement = ref.value
    var error = false
    val either = try {
      // Set before before() runs, so cancel can reach the statement during parameter completion as
      // well as during execution.
      currentStatement = statement
      before(data, statement)
        .transform(AuditedStatementExecution(this, data, executionMode, statement))
        .transform { after(data, statement, it) }
    }
    catch (ex: Throwable) {
      // The flag lets the finally block know that an exception is on its way out, because finally
      // cannot see this by itself.
      error = true
      throw ex
    }
    finally {
      // afterStatement is always reported and currentStatement always cleared, so running turns
      // false even when execution throws.
      auditService.afterStatement(this)
      currentStatement = null
      if (error) {
        reportProcessed(ref)
      }
    }
    // A left result from before, the execution or after also releases the statement, just as a
    // thrown exception does.
    return either.ifLeft { reportProcessed(ref) }
  }

  private fun statementInstance(data: INPUT): Either<STATEMENT> =
    connection.runReporting(StagedException.Stage.CREATE_STATEMENT, this) {
      val statement = createStatement(connection, data)
      connection.getAuditService().statementOpened(statement, this)
      statement
    }.transform(StatementConfigurer(this, data))

  protected fun getCurrentStatement(input: INPUT): Either<StatementHolder.CloseableRef<STATEMENT>> =
    statementHolder { statementInstance(input) } as Either<StatementHolder.CloseableRef<STATEMENT>>

  /** Post-processes the execution result; a left result leads to closing the statement */
  abstract protected fun after(input: INPUT, statement: STATEMENT, result: ExecutionResult): Either<ExecutionResult>

  /** Execute method of statement */
  @Throws(SQLException::class)
  internal abstract fun executeJdbcStatement(input: INPUT, mode: ExecutionMode, statement: STATEMENT): ExecutionResult

  @Throws(SQLException::class)
  abstract protected fun createStatement(connection: DatabaseConnection, input: INPUT): STATEMENT

  @Throws(SQLException::class)
  abstract protected fun before(input: INPUT, statement: STATEMENT): Either<Unit>

  private fun reportProcessed(statement: StatementHolder.CloseableRef<STATEMENT>) {
    // resultsProcessed is reported first; finally makes sure the ref is closed even if the audit
    // call throws.
    try {
      auditService.resultsProcessed(this)
    }
    finally {
      DbImplUtil.closeSafe(statement)
    }
  }

  /** Closes its argument performing reporting properly */
  internal fun closeStatement(statement: STATEMENT) {
    try {
      // The audit listener is told about the closing before the close; the close in finally runs
      // even if the listener throws.
      connection.getAuditService().beforeStatementClosing(statement, this)
    }
    finally {
      val function = StatementCloser(statement)
      JdbcNativeUtil.performSafe(FunctionThrowableRunnable(function))
    }
  }

  /**
   * Runs a plain SQL string: mode.execute gets both the text and the statement, and before and
   * after pass values through unchanged.
   */
  abstract class Simple(connection: DatabaseConnection, auditService: ListenerAuditService, configuration: Configuration) : JdbcBasedSmartStatement<String, RemoteStatement>(connection, auditService, configuration) {

    override fun executeJdbcStatement(input: String, mode: ExecutionMode, statement: RemoteStatement): ExecutionResult = mode.execute(input, statement)

    override fun before(input: String, statement: RemoteStatement): Either<Unit> = Either.UnitRight()

    override fun after(input: String, RemoteStatement: RemoteStatement, result: ExecutionResult): Either<ExecutionResult> = Either.Right(result)

    override fun createStatement(connection: DatabaseConnection, input: String): RemoteStatement =
      scrollableIfPossible(connection, configuration) ?: run { connection.remoteConnection.createStatement() }

    private fun scrollableIfPossible(connection: DatabaseConnection, configuration: Configuration): RemoteStatement? {
      // A scrollable statement needs both the configuration flag and the registry key; if either
      // is off, null is returned.
      if (configuration.scrollable && Registry.`is`("database.scrollable.result.sets")) {
        return try {
          val dbms: Dbms = connection.dbms
          val metaData: RemoteDatabaseMetaData? = connection.remoteMetaData
          // DB2 always gets the ordinary statement, whatever its metadata reports.
          if (dbms.isDb2) null
          else if (metaData != null && metaData.supportsResultSetType(ResultSet.TYPE_SCROLL_INSENSITIVE)) {
            connection.remoteConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
          }
          else {
            null
          }
        }
        catch (e: Exception) {
          // Any failure is logged and turned into null, so creation falls back to an ordinary
          // statement instead of failing.
          LOG.warn("Failed to create a statement with a scrollable result set type", e)
          null
        }
      }
      else return null
    }
  }

  /**
   * Prepares the SQL from extract, then fills its input parameters in before under the
   * PARAMETERS_COMPLETION stage; execution itself takes no text.
   */
  abstract class Parameterized<INPUT : Any>(connection: DatabaseConnection, auditService: ListenerAuditService, configuration: Configuration) : JdbcBasedSmartStatement<INPUT, RemotePreparedStatement>(connection, auditService, configuration) {

    abstract fun extract(input: INPUT): String

    abstract fun escapeIndex(input: INPUT): Int

    abstract fun decoration(input: INPUT): ParameterizedStatementDecoration

    override fun createStatement(connection: DatabaseConnection, input: INPUT): RemotePreparedStatement =
      connection.remoteConnection.prepareStatement(extract(input))

    override fun before(input: INPUT, statement: RemotePreparedStatement): Either<Unit> =
      connection.runReporting(StagedException.Stage.PARAMETERS_COMPLETION, this) { completeStatement(statement, input) }

    override fun after(input: INPUT, statement: RemotePreparedStatement, result: ExecutionResult): Either<ExecutionResult> =
      Either.Right(result)

    override fun executeJdbcStatement(input: INPUT, mode: ExecutionMode, statement: RemotePreparedStatement): ExecutionResult =
      mode.execute(statement)

    @Throws(Exception::class)
    protected fun completeStatement(statement: RemotePreparedStatement, data: INPUT) {
      val index = escapeIndex(data)
      for (parameter in decoration(data).inParameters) {
        // The flag is true only for parameters past escapeIndex; for example, with escapeIndex 2,
        // index 3 gives true and index 2 gives false.
        DbImplUtil.setStatementParameter(statement,
                                         parameter.data, parameter.data.`object`,
                                         connection.dbms, parameter.index > index, parameter.index)
      }
    }
  }

  /**
   * Uses prepareCall on basis(input).sql, registers out parameters in configure and attaches them
   * to the result in after.
   */
  abstract class Call<INPUT : Any>(connection: DatabaseConnection, auditService: ListenerAuditService, configuration: Configuration) : Parameterized<INPUT>(connection, auditService, configuration) {

    abstract fun basis(input: INPUT): CallableStatementBasis

    override fun after(input: INPUT, statement: RemotePreparedStatement, result: ExecutionResult): Either<ExecutionResult> =
      super.after(input, statement, result).shelter { it.parametrize(basis(input).outParameters) }

    override fun configure(input: INPUT, statement: RemotePreparedStatement) {
      super.configure(input, statement)
      val parameters = basis(input).outParameters
      // The cast is done only when out parameters exist; createStatement here returns a
      // RemoteCallableStatement, which makes it match.
      if (parameters.isNotEmpty()) {
        val callableStatement = statement as RemoteCallableStatement
        for (parameter in parameters) {
          parameter.register(callableStatement)
        }
      }
    }

    override fun createStatement(connection: DatabaseConnection, input: INPUT): RemoteCallableStatement {
      return connection.remoteConnection.prepareCall(basis(input).sql)
    }
  }

  /**
   * Every method except close catches StagedException and rethrows its base, so callers see the
   * underlying exception without the stage wrapper.
   */
  internal class ExceptionTransformer(val delegate: ClosableResultsProducer) : ClosableResultsProducer {
    override fun close() = delegate.close()

    @Throws(SQLException::class)
    override fun advance(): Boolean = try {
      delegate.advance()
    }
    catch (e: StagedException) {
      throw e.base
    }

    override fun <T> processCurrent(processor: ResultsProducer.Processor<T>): T = try {
      delegate.processCurrent(processor)
    }
    catch (e: StagedException) {
      throw e.base
    }

    override fun processRemaining(processor: ResultsProducer.Processor<Unit>): Unit = try {
      delegate.processRemaining(processor)
    }
    catch (e: StagedException) {
      throw e.base
    }

    override fun <T> getParameterValue(parameter: OutParameter<T>): T = try {
      delegate.getParameterValue(parameter)
    }
    catch (e: StagedException) {
      throw e.base
    }

    override fun getParameterValue(index: Int): Any? = try {
      delegate.getParameterValue(index)
    }
    catch (e: StagedException) {
      throw e.base
    }
  }

  companion object {
    /**
     * Used by scrollableIfPossible to log failed attempts to create a scrollable statement.
     */
    private val LOG: Logger = Logger.getInstance(JdbcBasedSmartStatement::class.java)
  }
}
