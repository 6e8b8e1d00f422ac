/*
 * Forwards SQL warnings from JDBC statements, result sets and the connection to an audit service
 * as those objects open and close. listenFor returns Async for Postgres, Greenplum and Microsoft
 * families and Sync for every other family. Async also keeps its open statements and result sets
 * in maps and joins a shared set that a pooled 300 ms alarm polls, so warnings show up between
 * callbacks too. Per-listener locks keep a poll tick from overlapping the open and close
 * callbacks. Closing an Async listener removes it from the set, and the alarm stops rescheduling
 * once the set is empty.
 */
package com.intellij.database.dataSource.connection.audit

import com.intellij.concurrency.ConcurrentCollectionFactory
import com.intellij.database.Dbms
import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.connection.statements.SmartStatementMark
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.database.util.JdbcUtil
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.pooledThreadSingleAlarm
import java.sql.SQLWarning
import java.util.concurrent.locks.ReentrantLock

/**
 * The private constructor leaves the nested Sync and Async as the only subclasses.
 */
abstract class JdbcWarningsListener private constructor(
  protected val connection: DatabaseConnection,
  protected val auditService: ListenerAuditService
) : JdbcObjectsListener, AutoCloseable {

  override fun statementOpened(statement: RemoteStatement, mark: SmartStatementMark) {
    printStatementWarnings(statement, mark)
  }

  /**
   * Reads the statement's warnings one last time, then the connection's; connection warnings are
   * read only on this path, never on open and never by the poll.
   */
  override fun beforeStatementClosing(statement: RemoteStatement, mark: SmartStatementMark) {
    printStatementWarnings(statement, mark)
    printConnectionWarnings()
  }

  override fun resultsOpened(resultSet: RemoteResultSet, mark: SmartStatementMark) {
    printResultSetWarnings(resultSet, mark)
  }

  override fun beforeResultsClosing(resultSet: RemoteResultSet, mark: SmartStatementMark) {
    printResultSetWarnings(resultSet, mark)
  }

  /**
   * Open so that Async can run it under its statements lock. A closed statement yields nothing,
   * and a failing allWarnings call becomes null, which printAllWarnings ignores.
   */
  open fun printStatementWarnings(statement: RemoteStatement, mark: SmartStatementMark) {
    if (isClosed(statement)) return
    printAllWarnings(runSafe<List<SQLWarning>?> { statement.allWarnings }, auditService, mark)
  }

  fun printResultSetWarnings(resultSet: RemoteResultSet, mark: SmartStatementMark) {
    if (isClosed(resultSet)) return
    printAllWarnings(runSafe<List<SQLWarning>?> { resultSet.allWarnings }, auditService, mark)
  }

  fun printConnectionWarnings() {
    // A null mark makes the warnings go through the audit call that takes no statement mark.
    printAllWarnings(runSafe<List<SQLWarning>> { connection.remoteConnection.allWarnings }, auditService, null)
  }


  /**
   * Any failure while asking counts as closed, so callers skip reading warnings.
   */
  protected fun isClosed(statement: RemoteStatement): Boolean {
    try {
      return statement.isClosed
    }
    catch (t: Throwable) {
      return true
    }
  }

  protected fun isClosed(resultSet: RemoteResultSet): Boolean {
    try {
      return resultSet.isClosed
    }
    catch (t: Throwable) {
      return true
    }
  }

  /**
   * Does nothing here, since Sync holds no state of its own.
   */
  override fun close() {
  }

  class Sync(connection: DatabaseConnection, auditService: ListenerAuditService) : JdbcWarningsListener(connection, auditService) {
  }

  class Async(connection: DatabaseConnection, auditService: ListenerAuditService) : JdbcWarningsListener(connection, auditService) {
    private val statementsLock = ReentrantLock()
    private val resultsLock = ReentrantLock()

    /**
     * Weak-keyed maps from each open object to its mark; the poll reads them under the matching
     * lock.
     */
    private val statements = ContainerUtil.createConcurrentWeakMap<RemoteStatement, SmartStatementMark>()
    private val results = ContainerUtil.createConcurrentWeakMap<RemoteResultSet, SmartStatementMark>()

    init {
      // Registering this listener and restarting the alarm starts the shared poll, whether or not
      // it was already running. It comes after the locks and maps, which a poll tick reads.
      ourWatchers.add(this)
      ourAlarm.cancelAndRequest()
    }

    override fun statementOpened(statement: RemoteStatement, mark: SmartStatementMark) {
      withStatementsLocked {
        // The overridden printStatementWarnings locks statementsLock again inside this block,
        // which works only because the lock is reentrant.
        super.statementOpened(statement, mark)
        statements[statement] = mark
      }
    }

    override fun printStatementWarnings(statement: RemoteStatement, mark: SmartStatementMark) {
      withStatementsLocked {
        super.printStatementWarnings(statement, mark)
      }
    }

    override fun beforeStatementClosing(statement: RemoteStatement, mark: SmartStatementMark) {
      // An already closed statement returns before taking the lock.
      if (isClosed(statement)) return
      withStatementsLocked {
        // Removed before the final read, so later poll ticks no longer visit it.
        statements.remove(statement)
        super.beforeStatementClosing(statement, mark)
      }
    }

    override fun resultsOpened(resultSet: RemoteResultSet, mark: SmartStatementMark) {
      withResultsLocked {
        super.resultsOpened(resultSet, mark)
        results[resultSet] = mark
      }
    }

    override fun beforeResultsClosing(resultSet: RemoteResultSet, mark: SmartStatementMark) {
      if (isClosed(resultSet)) return
      withResultsLocked {
        results.remove(resultSet)
        super.beforeResultsClosing(resultSet, mark)
      }
    }

    /**
     * Clears both maps and leaves the shared set; once the set is empty the alarm is not requested
     * again.
     */
    override fun close() {
      statements.clear()
      results.clear()
      ourWatchers.remove(this)
      super.close()
    }

    private fun withStatementsLocked(runnable: () -> Unit) {
      return locked(statementsLock, runnable)
    }

    private fun withResultsLocked(runnable: () -> Unit) {
      return locked(resultsLock, runnable)
    }

    /**
     * The lock is released in finally, even when the runnable throws.
     */
    private fun locked(lock: ReentrantLock, runnable: () -> Unit) {
      lock.lock()
      try {
        runnable()
      }
      finally {
        lock.unlock()
      }
    }

    companion object {
      /**
       * Identity strategy: listeners are matched by reference, not by equals.
       */
      private val ourWatchers = ConcurrentCollectionFactory.createConcurrentSet(ContainerUtil.identityStrategy<Async>())
      private val ourAlarm = pooledThreadSingleAlarm(300) { printAllWarnings() }

      // Polls warnings of running statements and open result sets of all live listeners, skipping busy ones
      private fun printAllWarnings() {
        for (watcher in ourWatchers) {
          // tryLock means a listener busy in a callback is skipped for this tick instead of
          // blocking the poll thread.
          if (watcher.statementsLock.tryLock()) {
            try {
              for ((key, mark) in watcher.statements) {
                // Only statements whose mark reports running are polled, while every registered
                // result set is polled.
                if (mark.running) watcher.printStatementWarnings(key, mark)
              }
            }
            finally {
              watcher.statementsLock.unlock()
            }
          }
          if (watcher.resultsLock.tryLock()) {
            try {
              for ((key, mark) in watcher.results) watcher.printResultSetWarnings(key, mark)
            }
            finally {
              watcher.resultsLock.unlock()
            }
          }
        }
        // Reschedules only while listeners remain; a new Async restarts the alarm from its init
        // block.
        if (ourWatchers.isNotEmpty()) ourAlarm.cancelAndRequest()
      }
    }
  }

  companion object {
    @JvmStatic
    fun listenFor(connection: DatabaseConnection, auditService: ListenerAuditService): JdbcWarningsListener {
      // For example, POSTGRES returns an Async listener, while a family that is not Postgres,
      // Greenplum or Microsoft returns a Sync one.
      val family = connection.dbms
      return when {
        family == Dbms.POSTGRES || family == Dbms.GREENPLUM || family.isMicrosoft -> Async(connection, auditService)
        else -> Sync(connection, auditService)
      }
    }

    /**
     * A null list reports nothing; otherwise each warning is turned into its long message and
     * reported once, with the mark when one is given.
     */
    protected fun printAllWarnings(warnings: List<SQLWarning>?,
                                   service: AuditService,
                                   mark: SmartStatementMark?) {
      if (warnings == null) return
      for (warning in warnings) {
        val message = JdbcUtil.getLongMessage(warning)
        if (mark != null) {
          service.warning(message, mark)
        }
        else {
          service.warning(message)
        }
      }
    }

    /**
     * Any Throwable, errors included, turns into null, so a failing driver call only drops
     * warnings.
     */
    private fun <T> runSafe(runnable: () -> T): T? {
      return try {
        runnable()
      } catch (t: Throwable) {
        null
      }
    }
  }
}
