/*
 * Declares two listener interfaces whose methods all default to doing nothing, so an implementer
 * overrides only the events it needs, and `ListenerAuditService` joins them.
 * `AdvancedAuditService` fans every event out to the listeners added, in order of addition,
 * catching and logging an `Exception` from one listener so the rest still hear. The copy-on-write
 * list lets listeners be added or removed while an event is being delivered, without affecting the
 * delivery under way.
 */
package com.intellij.database.dataSource.connection.audit

import com.intellij.openapi.project.Project
import com.intellij.database.dataSource.connection.statements.CallableStatementData
import com.intellij.database.dataSource.connection.statements.ParameterizedStatementData
import com.intellij.database.dataSource.connection.statements.SmartStatementMark
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.CopyOnWriteArrayList

/** Hears what runs on a connection: the statements (by their mark), their update counts, warnings and errors. */
interface AuditService {
  /**
   * Every statement event but the markless warning carries the statement's `SmartStatementMark`.
   */
  fun beforeSimpleStatement(sql: String, mark: SmartStatementMark) {}
  fun beforeCallableStatement(data: CallableStatementData, mark: SmartStatementMark) {}
  fun beforeParameterizedStatement(data: ParameterizedStatementData, mark: SmartStatementMark) {}
  fun afterStatement(mark: SmartStatementMark) {}
  fun updateCount(count: Int, mark: SmartStatementMark) {}
  fun resultsProcessed(mark: SmartStatementMark) {}
  fun warning(message: String, mark: SmartStatementMark) {}
  fun warning(message: String) {}
  fun error(message: String, mark: SmartStatementMark) {}
}

/** Hears the JDBC objects that statements open and close. */
interface JdbcObjectsListener {
  /**
   * `SimpleDatabaseConnection` uses the open and before-closing pair to keep its set of open
   * statements.
   */
  fun statementOpened(statement: RemoteStatement, mark: SmartStatementMark) {}
  fun beforeStatementClosing(statement: RemoteStatement, mark: SmartStatementMark) {}
  fun resultsOpened(resultSet: RemoteResultSet, mark: SmartStatementMark) {}
  fun beforeResultsClosing(resultSet: RemoteResultSet, mark: SmartStatementMark) {}
}

interface ListenerAuditService : AuditService, JdbcObjectsListener

/**
 * A connection's audit: it hands every event on to the listeners added (a console's log, a grid's progress, the
 * JDBC warnings' printer), in the order they were added; a listener that fails does not keep the others from hearing.
 */
open class AdvancedAuditService @JvmOverloads constructor(
  /** The project whose work the connection does, where the connection knows it. */
  val project: Project? = null
) : ListenerAuditService {
  /**
   * Each delivery iterates over a snapshot, so a listener added or removed meanwhile is seen only
   * from the next event on. Each add or remove copies the array.
   */
  private val myListeners = CopyOnWriteArrayList<ListenerAuditService>()

  fun addListener(listener: ListenerAuditService) {
    // There is no duplicate check: a listener added twice hears every event twice, and
    // `removeListener` drops only the first occurrence.
    myListeners.add(listener)
  }

  fun removeListener(listener: ListenerAuditService) {
    myListeners.remove(listener)
  }

  /**
   * Only `Exception` is caught, so an `Error` thrown by a listener stops delivery to the listeners
   * after it and propagates to the caller.
   */
  private inline fun each(event: (ListenerAuditService) -> Unit) {
    for (listener in myListeners) {
      try {
        event(listener)
      }
      catch (e: Exception) {
        LOG.warn(e)
      }
    }
  }

  /**
   * Each override passes its arguments unchanged to `each`, so every listener gets the same event
   * objects.
   */
  override fun beforeSimpleStatement(sql: String, mark: SmartStatementMark) = each { it.beforeSimpleStatement(sql, mark) }
  override fun beforeCallableStatement(data: CallableStatementData, mark: SmartStatementMark) = each { it.beforeCallableStatement(data, mark) }
  override fun beforeParameterizedStatement(data: ParameterizedStatementData, mark: SmartStatementMark) = each { it.beforeParameterizedStatement(data, mark) }
  override fun afterStatement(mark: SmartStatementMark) = each { it.afterStatement(mark) }
  override fun updateCount(count: Int, mark: SmartStatementMark) = each { it.updateCount(count, mark) }
  override fun resultsProcessed(mark: SmartStatementMark) = each { it.resultsProcessed(mark) }
  override fun warning(message: String, mark: SmartStatementMark) = each { it.warning(message, mark) }
  override fun warning(message: String) = each { it.warning(message) }
  override fun error(message: String, mark: SmartStatementMark) = each { it.error(message, mark) }
  override fun statementOpened(statement: RemoteStatement, mark: SmartStatementMark) = each { it.statementOpened(statement, mark) }
  override fun beforeStatementClosing(statement: RemoteStatement, mark: SmartStatementMark) = each { it.beforeStatementClosing(statement, mark) }
  override fun resultsOpened(resultSet: RemoteResultSet, mark: SmartStatementMark) = each { it.resultsOpened(resultSet, mark) }
  override fun beforeResultsClosing(resultSet: RemoteResultSet, mark: SmartStatementMark) = each { it.beforeResultsClosing(resultSet, mark) }

  private companion object {
    /**
     * Receives the exceptions listeners throw during delivery, as warnings.
     */
    private val LOG = Logger.getInstance(AdvancedAuditService::class.java)
  }
}
