/*
 * Execution modes run a statement's input and capture its first result as an ExecutionResult.
 * UniversalResultsProducer then walks that first result, then the statement's further results
 * through moreResults, and then, for a call, its out parameters as one last result. It keeps the
 * current result set and update count as its state, and closes each result set, telling the audit,
 * before moving on. advance must come before processCurrent. close closes the last result set,
 * reports the results processed and then releases the statement reference, even where the audit
 * throws.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.remote.jdbc.RemoteCallableStatement
import com.intellij.database.remote.jdbc.RemotePreparedStatement
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil
import java.sql.SQLException

/** How a statement runs its input. */
interface ExecutionMode {
  @Throws(SQLException::class)
  fun execute(sql: String, statement: RemoteStatement): ExecutionResult

  @Throws(SQLException::class)
  fun execute(statement: RemotePreparedStatement): ExecutionResult
}

enum class StandardExecutionMode : ExecutionMode {
  /** A query: its rows are the result. */
  QUERY {
    // The result set from executeQuery, with -1 as the update count so the producer takes the rows
    // as the result.
    override fun execute(sql: String, statement: RemoteStatement) = ExecutionResult.of(statement.executeQuery(sql))
    override fun execute(statement: RemotePreparedStatement) = ExecutionResult.of(statement.executeQuery())
  },

  /** An update: its count is the result. */
  UPDATE {
    // There is no result set, and the count comes from executeUpdate.
    override fun execute(sql: String, statement: RemoteStatement) = ExecutionResult(null, statement.executeUpdate(sql))
    override fun execute(statement: RemotePreparedStatement) = ExecutionResult(null, statement.executeUpdate())
  },

  /** Any statement: the results it gives, whichever they are. */
  GENERIC {
    // The boolean from execute picks the result: true reads the statement's result set, false
    // reads its update count.
    override fun execute(sql: String, statement: RemoteStatement) = ExecutionResult.current(statement, statement.execute(sql))
    override fun execute(statement: RemotePreparedStatement) = ExecutionResult.current(statement, statement.execute())
  }
}

/** The first result of a run (a result set, else an update count; -1 where there is neither), and the call's out parameters. */
class ExecutionResult(val resultSet: RemoteResultSet?, val updateCount: Int, val outParameters: List<OutParameter<*>> = emptyList()) {
  /**
   * Keeps the first result and adds the out parameters; a non-empty list gives the producer one
   * extra result after the statement's own.
   */
  fun parametrize(parameters: List<OutParameter<*>>): ExecutionResult = ExecutionResult(resultSet, updateCount, parameters)

  companion object {
    // An update count of -1 means there is none, so the result set alone is the result.
    fun of(resultSet: RemoteResultSet?): ExecutionResult = ExecutionResult(resultSet, -1)

    fun current(statement: RemoteStatement, isResultSet: Boolean): ExecutionResult =
      if (isResultSet) of(statement.resultSet) else ExecutionResult(null, statement.updateCount)
  }
}

/**
 * The results of a run of a statement: the first from the run, the others as the statement gives them, then the
 * call's out parameters. Each result set is closed once processed; closing the producer closes the statement it holds.
 */
class UniversalResultsProducer(private val ref: StatementHolder.CloseableRef<out RemoteStatement>,
                               private val mark: SmartStatementMark,
                               private val configuration: Configuration,
                               private val connection: DatabaseConnection,
                               private val first: ExecutionResult) : ClosableResultsProducer {
  /**
   * The number of results handed out so far, 0 before the first advance; it is the number
   * processors get, so the first result is 1.
   */
  private var index = 0
  private var resultSet: RemoteResultSet? = null
  private var updateCount = -1
  /**
   * Makes sure the out parameters are offered only once, as the last result.
   */
  private var parametersGiven = false
  private var closed = false

  override fun advance(): Boolean {
    // After the out-parameters step both fields are empty, so the statement is not asked for more
    // results again.
    val hadResult = resultSet != null || updateCount != -1
    closeResultSet()
    val statement = ref.value
    // The first result was captured when the statement ran, so it is taken from first rather than
    // from the statement.
    if (index == 0) {
      resultSet = first.resultSet
      updateCount = first.updateCount
    }
    else if (hadResult) {
      val more = statement.moreResults
      resultSet = if (more) statement.resultSet else null
      // Example: for a query followed by an update of 3 rows, the second advance gives update
      // count 3 as result 2, and the third gives none.
      updateCount = if (more) -1 else statement.updateCount
    }
    if (resultSet == null && updateCount == -1) {
      // With nothing left, a run with out parameters not yet given still yields one more result;
      // otherwise the producer is done.
      if (parametersGiven || first.outParameters.isEmpty()) return false
      parametersGiven = true
    }
    // The index moves only when a result is given, so processors see 1, 2, 3 with no gaps.
    index++
    resultSet?.let { connection.auditService.resultsOpened(it, mark) }
    // The audit hears of an opened result set or an update count; the out-parameters step reports
    // neither.
    if (resultSet == null && updateCount != -1) connection.auditService.updateCount(updateCount, mark)
    return true
  }

  override fun <T> processCurrent(processor: ResultsProducer.Processor<T>): T {
    val rs = resultSet
    return when {
      // The order of checks is result set, then update count, and only where both are empty the
      // out parameters.
      rs != null -> processor.results(rs, index)
      updateCount != -1 -> processor.updateCount(updateCount, index)
      else -> processor.parameterResults(first.outParameters, { getParameterValue(it) }, index)
    }
  }

  override fun processRemaining(processor: ResultsProducer.Processor<Unit>) {
    // Advances first only when nothing has been given yet; otherwise the current result is
    // processed before moving on.
    if (index == 0 && !advance()) return
    do {
      processCurrent(processor)
    }
    while (advance())
  }

  /**
   * Out parameters are read from the held statement as a callable one; the cast fails for any
   * other kind of statement.
   */
  override fun <T> getParameterValue(parameter: OutParameter<T>): T = parameter.retrieve(ref.value as RemoteCallableStatement)

  override fun getParameterValue(index: Int): Any? = (ref.value as RemoteCallableStatement).getObject(index)

  private fun closeResultSet() {
    val rs = resultSet ?: return
    // The field is cleared before closing, so a failing audit or close cannot leave the set to be
    // closed a second time.
    resultSet = null
    try {
      connection.auditService.beforeResultsClosing(rs, mark)
    }
    finally {
      JdbcNativeUtil.performSafe { rs.close() }
    }
  }

  override fun close() {
    if (closed) return
    closed = true
    // closed makes repeated calls do nothing. The reference is closed in finally: for a one-shot
    // holder that closes the statement, and for a reusable holder it does nothing.
    try {
      closeResultSet()
      connection.auditService.resultsProcessed(mark)
    }
    finally {
      ref.close()
    }
  }
}
