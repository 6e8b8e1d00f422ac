/*
 * Wraps a remote batch prepared statement for data import and reports every step to the
 * connection's audit service under one mark. The statement is registered with the audit service on
 * construction. Each addBatch call is bracketed by before, after and results callbacks, and close
 * reports closing before it releases the remote statement. A cancel through the mark only sets a
 * flag, which the next addBatch checks.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.connection.DGDepartment
import com.intellij.database.dataSource.connection.DatabaseDepartment
import com.intellij.database.remote.dbimport.BatchRecords
import com.intellij.database.remote.dbimport.ErrorRecord
import com.intellij.database.remote.jdbc.RemoteBatchPreparedStatement
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil
import com.intellij.openapi.progress.ProcessCanceledException
import java.rmi.RemoteException
import java.sql.SQLException

class BatchInsertsStatement(private val statement: RemoteBatchPreparedStatement,
                            private val connection: DatabaseConnection) : AutoCloseable {
  /**
   * Volatile so that a cancel() made on another thread is seen by the next addBatch.
   */
  @Volatile
  private var cancelled = false

  private val mark = object : SmartStatementMark.RunnableMark {
    override fun getDepartment(): DatabaseDepartment = DGDepartment.DATA_IMPORT
    override fun getSource() = SmartStatements.Source.SYSTEM
    override fun cancel() {
      cancelled = true
    }
  }

  init {
    connection.auditService.statementOpened(statement, mark)
  }

  @Throws(RemoteException::class, SQLException::class)
  fun addBatch(records: BatchRecords, sql: String): List<ErrorRecord> {
    // Cancellation does not stop a batch that is already running; only the following call fails.
    if (cancelled) throw ProcessCanceledException()
    try {
      connection.auditService.beforeSimpleStatement(sql, mark)
      val batch = mark.run { statement.addBatch(records, sql) }
      // Lines not returned as error records count as updated, so 100 lines with 3 errors report
      // 97, and 0 is not reported.
      val updateCount = records.linesCount - batch.size
      if (updateCount > 0) {
        connection.auditService.updateCount(updateCount, mark)
      }
      return batch
    }
    finally {
      // Runs even when addBatch throws, so the audit service always sees the statement finish.
      connection.auditService.afterStatement(mark)
      connection.auditService.resultsProcessed(mark)
    }
  }

  val insertedLinesCount: Long
    @Throws(RemoteException::class)
    get() = statement.insertedLinesCount

  override fun close() {
    try {
      connection.auditService.beforeStatementClosing(statement, mark)
    }
    finally {
      // Sits in finally so the remote statement is closed even if the audit callback throws.
      JdbcNativeUtil.closeRemoteStatementSafe(statement)
    }
  }
}
