/*
 * Wraps a remote facade and the sessions, seances and cursors opened through it, so that
 * statements run through them are reported to the connection's audit service. Control flows down a
 * chain: the facade opens sessions, each session opens seances, and each seance opens cursors,
 * with every wrapper keeping a list of the children it opened. A seance reports its statement when
 * it is built, reports before, error and after events around execute, and reports results when a
 * cursor is opened. Failures of execute and fetch pass through runReporting, which reports them as
 * errors and rethrows them. Closing and disconnecting work top-down through the child lists, and
 * OneTimeInvocation keeps each results or statement closer from running more than once.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.console.JdbcEngine
import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.connection.statements.SmartStatementMark
import com.intellij.database.dataSource.connection.statements.StatementParameters
import com.intellij.database.remote.jdba.RemoteCursor
import com.intellij.database.remote.jdba.RemoteFacade
import com.intellij.database.remote.jdba.RemoteSeance
import com.intellij.database.remote.jdba.RemoteSession
import com.intellij.database.remote.jdba.core.ConnectionInfo
import com.intellij.database.remote.jdba.core.ParameterDef
import com.intellij.database.remote.jdba.core.ResultLayout
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateCursor
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateFacade
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSeance
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSession
import com.intellij.database.remote.jdba.util.Objects
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.remote.jdbc.RemoteStatement

class AuditFacade(
  private val delegate: RemoteFacade,
  val connection: DatabaseConnection
) : PrimeIntermediateFacade {

  /**
   * Holds every session opened here; disconnect disconnects each one and then empties the list.
   */
  internal val openedSessions = ArrayList<Session>()

  override fun openSession(): PrimeIntermediateSession {
    // The session receives a callback built from this facade, and it invokes that callback first
    // when it is closed.
    val session = Session(delegate.openSession(), connection, ClosedSessionRemover(this))
    openedSessions.add(session)
    return session
  }

  override fun getConnectionInfo(): ConnectionInfo {
    return delegate.connectionInfo
  }

  override fun reconnect() {
    delegate.reconnect()
  }

  override fun disconnect() {
    // Sessions are disconnected before the delegate, so their seances' closers run while the
    // remote connection is still up.
    openedSessions.forEach { it.disconnect() }
    openedSessions.clear()
    delegate.disconnect()
  }

  override fun connect() {
    delegate.connect()
  }

  override fun isConnected(): Boolean {
    return delegate.isConnected
  }

  override fun <I : Any?> getSpecificService(serviceClass: Class<I>, serviceName: String): I? {
    TODO("not implemented yet")
  }

  internal class Session(private val delegate: RemoteSession,
                         val connection: DatabaseConnection, private val disposalCallback: (Session) -> Unit) : PrimeIntermediateSession {

    /**
     * Holds the seances opened in this session; disconnect walks and then clears this list.
     */
    internal val openedSeances = ArrayList<Seance>()


    override fun openSeance(statementText: String, outParameters: Array<ParameterDef>?): PrimeIntermediateSeance {
      val seance = Seance(delegate.openSeance(statementText, outParameters), this, statementText, ClosedSeanceRemover(this))
      openedSeances.add(seance)
      return seance
    }

    override fun isInTransaction(): Nothing {
      TODO("Remove method isInTransaction(), nobody calls it")
    }

    override fun rollback() {
      delegate.rollback()
    }

    override fun commit() {
      delegate.commit()
    }

    override fun beginTransaction() {
      delegate.beginTransaction()
    }

    override fun ping(): Nothing {
      TODO("Remove method ping(), nobody calls it")
    }

    override fun isClosed(): Boolean {
      return delegate.isClosed
    }

    /**
     * The callback runs before disconnect, and delegate.close sits in finally, so the remote
     * session is closed even if either step throws.
     */
    override fun close() {
      try {
        disposalCallback(this)
        disconnect()
      }
      finally {
        delegate.close()
      }
    }

    /**
     * Closes only the child seances; the remote session stays open unless close is called.
     */
    fun disconnect() {
      openedSeances.forEach { it.disconnect() }
      openedSeances.clear()
    }

    override fun <I : Any?> getSpecificService(serviceClass: Class<I>, serviceName: String): I? {
      // Any name other than these two yields null.
      return when (serviceName) {
        "jdbc-connection" -> Objects.castTo(serviceClass, connection)
        "jdbc-metadata" -> Objects.castTo(serviceClass, connection.remoteMetaData)
        else -> null
      }
    }

  }

  internal class Seance(internal val delegate: RemoteSeance, internal val session: Session,
                        private val sql: String, private val disposalCallback: (Seance) -> Unit
  ) : PrimeIntermediateSeance {

    /**
     * Stays null until setInParameters is called; a non-null value switches before() to the
     * parameterized audit path.
     */
    private var parameters: Array<Any?>? = null

    internal var resultSet: RemoteResultSet? = null

    /**
     * Read from the delegate once, at construction. When it is null, no statementOpened event is
     * sent and no statement closer exists.
     */
    internal var statement: RemoteStatement?

    internal var myResultSetInvocation: OneTimeInvocation? = null

    private var myStatementInvocation: OneTimeInvocation? = null

    /**
     * Identifies this seance in every audit call, and the same instance is handed to each cursor
     * it opens.
     */
    internal val mark = SeanceMark(this)
    internal val openedCursors = ArrayList<Cursor<*>>()

    init {
      statement = delegate.statement
      statement?.let {
        // The once-only guard keeps the closer from running twice when disconnect is reached both
        // from close and from a parent's disconnect.
        myStatementInvocation = OneTimeInvocation(SeanceStatementCloser(it, this))
      }
      if (statement != null)
        session.connection.auditService.statementOpened(statement!!, mark)
    }

    /**
     * The cursor receives the seance's own results invocation, so the cursor and the seance share
     * a single once-only closer for the results.
     */
    override fun <R : Any?> openCursor(parameterPosition: Int, layout: ResultLayout<R>): PrimeIntermediateCursor<R> {
      try {
        val cursor = Cursor(delegate.openCursor(parameterPosition, layout),
                            myResultSetInvocation, session,
                            mark, ClosedCursorRemover(this))
        openedCursors.add(cursor)
        return cursor
      }
      finally {
        // Runs in finally, so a recorded result set is reported even when the delegate's
        // openCursor throws.
        if (resultSet != null)
          session.connection.auditService.resultsOpened(resultSet!!, mark)
      }
    }

    override fun getAffectedRowsCount(): Int {
      return delegate.affectedRowsCount
    }

    override fun setInParameters(parameters: Array<Any?>) {
      // Also kept locally, because before() needs the values to build the audited statement data.
      delegate.inParameters = parameters
      this.parameters = parameters
    }

    override fun close() {
      try {
        disposalCallback(this)
        disconnect()
      }
      finally {
        delegate.close()
      }
    }

    override fun setPackLimit(packLimit: Int) {
      delegate.packLimit = packLimit
    }

    override fun execute() {
      try {
        // On failure, runReporting reports the error first, and then afterStatement runs before
        // the exception propagates.
        runReporting(session.connection, mark, AuditedSeanceExecution(this))
      }
      finally {
        session.connection.auditService.afterStatement(mark)
      }
    }

    fun disconnect() {
      // Cursors are closed first. Once the session is closed, the results and statement closers
      // are skipped, and the results closer runs before the statement closer.
      openedCursors.forEach { it.disconnect() }
      openedCursors.clear()
      if (session.isClosed) return
      myResultSetInvocation?.run()
      myStatementInvocation?.run()
    }

    internal fun before() {
      // For example, after setInParameters(arrayOf(1, "a")) the statement is audited as
      // parameterized with those two values. If setInParameters was never called, the raw sql text
      // is sent instead. An empty array is not null, so it still takes the parameterized path,
      // with no values.
      if (parameters != null) {
        beforePrepared()
        return
      }
      session.connection.auditService.beforeSimpleStatement(sql, mark)
    }

    private fun beforePrepared() {
      val builder = StatementParameters()
      parameters!!.forEach { builder.obj(it) }
      val statementData = builder.asData(sql)
      session.connection.auditService.beforeParameterizedStatement(statementData, mark)
    }

    override fun <I : Any?> getSpecificService(serviceClass: Class<I>, serviceName: String): I? {
      return when (serviceName) {
        "jdbc-statement" -> Objects.castTo(serviceClass, statement)
        "jdbc-connection" -> session.getSpecificService(serviceClass, serviceName)
        "jdbc-result-set" -> Objects.castTo(serviceClass, resultSet)
        else -> null
      }
    }
  }

  internal class Cursor<T>(
    private val delegate: RemoteCursor<T>,
    private val resultsClosingInvocation: OneTimeInvocation?,
    private val session: Session,
    private val mark: SmartStatementMark,
    private val disposalCallback: (Cursor<T>) -> Unit
  ) : PrimeIntermediateCursor<T> {

    override fun fetch(): T {
      // A failing fetch is reported as an error under this seance's mark and then rethrown.
      return runReporting(session.connection, mark) {
        delegate.fetch()
      }
    }

    override fun hasRows(): Boolean {
      return delegate.hasRows()
    }

    override fun getColumnNames(): Array<String?> {
      return delegate.columnNames
    }

    override fun setCollectLimit(limit: Int) {
      delegate.setCollectLimit(limit)
    }

    override fun close() {
      try {
        disposalCallback(this)
        disconnect()
      }
      finally {
        delegate.close()
      }
    }

    fun disconnect() {
      // The results closer is shared with the seance, so the results are closed at most once no
      // matter which of the two reaches it first.
      if (!session.isClosed) {
        resultsClosingInvocation?.run()
      }
    }
  }


  internal class OneTimeInvocation(private val invoker: () -> Unit) {
    private var invoked = false
    fun run() {
      if (invoked) {
        return
      }
      // The flag is set before the invoker runs, so an invoker that throws is never retried.
      invoked = true
      invoker()
    }
  }

  companion object {
    // Reports a failure of the runnable to the audit service and rethrows it
    private fun <T> runReporting(connection: DatabaseConnection, mark: SmartStatementMark, runnable: () -> T): T {
      try {
        return runnable()
      }
      catch (t: Throwable) {
        // The message is built from the throwable and the data source, and the original throwable
        // is rethrown unchanged.
        val message = JdbcEngine.getErrorMessage(t, connection.connectionPoint.dataSource)
        connection.auditService.error(message, mark)
        throw t
      }
    }
  }
}
