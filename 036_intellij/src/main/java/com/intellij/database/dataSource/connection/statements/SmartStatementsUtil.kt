/*
 * Provides helpers for running JDBC work with error reporting and auditing. runReporting runs a
 * block and turns an SQLException into an audit error plus a Left holding a StagedException, and
 * runReportingAndGet throws that exception instead. executeBatch builds on runReporting and
 * reports the batch to the audit service before and after execution. Whether execution succeeds or
 * fails, it then clears both the local batch container and the remote batch. trimSql shortens long
 * SQL for display.
 */
@file:JvmName("SmartStatementsUtil")

package com.intellij.database.dataSource.connection.statements

import com.intellij.database.console.JdbcEngine
import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.connection.Either
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.Consumer
import java.io.File
import java.sql.SQLException

fun executeBatch(statement: RemoteStatement, connection: DatabaseConnection, mark: SmartStatementMark, batches: BatchesContainer): Either<ClosableResultsProducer> =
  connection.runReporting(StagedException.Stage.EXECUTE, mark) {
    // afterStatement is in a finally block, so it is paired with beforeSimpleStatement even when
    // executeBatch throws; the summed count is reported only when it is greater than zero.
    val auditService = connection.auditService
    try {
      try {
        auditService.beforeSimpleStatement(batches.sql, mark)
        statement.executeBatch()
      } finally {
        auditService.afterStatement(mark)
      }.also { updateCounts ->
        updateCounts.asSequence().filter(PositiveUpdateCount).sum().takeIf { it > 0 }?.let { auditService.updateCount(it, mark) }
      }.let(::BatchUpdateCounts)
    } finally {
      // Cleanup runs whether or not execution failed. A clearBatch error goes to the audit log
      // through its own runReporting, but its Left result is dropped, so it never replaces the
      // execution result.
      try {
        auditService.resultsProcessed(mark)
      } finally {
        batches.clear()
        connection.runReporting(StagedException.Stage.BATCH_CLEARING, mark) {
          statement.clearBatch()
        }
      }
    }
  }

@NlsSafe
fun DatabaseConnection.message(t: Throwable): String? = JdbcEngine.getErrorMessage(t, connectionPoint.dataSource)

fun <T> DatabaseConnection.runReporting(stage: StagedException.Stage, mark: SmartStatementMark, runnable: () -> T): Either<T> {
  return try {
    Either.Right(runnable())
  } catch (e: SQLException) {
    // Only SQLException is caught; any other throwable passes through without an audit entry.
    auditService.error(message(e) ?: "(${stage.errorText}: ${e.message ?: ""}", mark)
    Either.Left(StagedException(e, stage))
  }
}

fun <T> DatabaseConnection.runReportingAndGet(stage: StagedException.Stage, mark: SmartStatementMark, runnable: () -> T): T {
  val result: Either<T> = runReporting(stage, mark, runnable)
  // The StagedException stored in the Left result is rethrown, so callers get a plain value or an
  // exception.
  if (result.isLeft) throw result.left!!
  return result.right!!
}

fun trimSql(sql: String, maxChars: Int): String {
  if (sql.length <= maxChars) return sql
  val trimmed = sql.substring(0, maxChars)
  val moreChars = sql.length - maxChars
  // Example: with 100 characters and maxChars 10, moreChars is 90 and the note "-- and 90
  // characters more..." has 28 characters. Because 28 < 90, the result is the first 10 characters,
  // a space and the note; with only 5 extra characters the note is longer, so the SQL is returned
  // unchanged.
  val more = "-- and $moreChars ${StringUtil.pluralize("character", moreChars)} more..."
  // Trimming is pointless when the note is not shorter than the cut-off part
  return if (more.length >= moreChars) sql else "$trimmed $more"
}

/**
 * Adapts the platform Consumer interface to a Kotlin function type.
 */
fun <T> consumer(consumer: Consumer<T>): (T) -> Unit = { value -> consumer.consume(value) }

fun getLogPath(): File =  File(File(PathManager.getSystemPath(), "database-log"), "database.0.log")
