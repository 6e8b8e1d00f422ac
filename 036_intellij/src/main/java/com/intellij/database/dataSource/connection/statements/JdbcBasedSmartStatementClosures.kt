package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.Either
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.util.ThrowableRunnable

/** Hands a run's results to the callback, reading failures reported; the results are closed after. */
internal class ReportingResultsHandler<T>(private val owner: JdbcBasedSmartStatement<*, *>,
                                                       private val callback: (ResultsProducer) -> T) : (ClosableResultsProducer) -> Either<T> {
  override fun invoke(producer: ClosableResultsProducer): Either<T> = producer.use {
    owner.connection.runReporting(StagedException.Stage.RESULTS, owner) { callback(it) }
  }
}

/** Results whose failures are the driver's own, not staged. */
internal object DriverExceptionResults : (ClosableResultsProducer) -> ClosableResultsProducer {
  override fun invoke(producer: ClosableResultsProducer): ClosableResultsProducer = JdbcBasedSmartStatement.ExceptionTransformer(producer)
}

internal class StatementCanceller<S : RemoteStatement>(private val statement: S) : () -> Unit {
  override fun invoke() = statement.cancel()
}

/** Runs the input on the statement, told to the audit first; a failure is reported with the execution stage. */
internal class AuditedStatementExecution<INPUT : Any, S : RemoteStatement>(
  private val owner: JdbcBasedSmartStatement<INPUT, S>,
  private val input: INPUT,
  private val mode: ExecutionMode,
  private val statement: S) : (Unit) -> Either<ExecutionResult> {
  override fun invoke(unit: Unit): Either<ExecutionResult> {
    val audit = owner.connection.auditService
    when (input) {
      is String -> audit.beforeSimpleStatement(input, owner)
      is CallableStatementData -> {}
      is ParameterizedStatementData -> audit.beforeParameterizedStatement(input, owner)
    }
    return owner.connection.runReporting(StagedException.Stage.EXECUTE, owner) { owner.executeJdbcStatement(input, mode, statement) }
  }
}

/** Sets a new statement up for the input; where that fails, the statement is closed. */
internal class StatementConfigurer<INPUT : Any, S : RemoteStatement>(
  private val owner: JdbcBasedSmartStatement<INPUT, S>,
  private val input: INPUT) : (S) -> Either<S> {
  override fun invoke(statement: S): Either<S> =
    owner.connection.runReporting(StagedException.Stage.CREATE_STATEMENT, owner) {
      owner.configure(input, statement)
      statement
    }.ifLeft { owner.closeStatement(statement) }
}

internal class StatementCloser<S : RemoteStatement>(private val statement: S) : () -> Unit {
  override fun invoke() = statement.close()
}

internal class FunctionThrowableRunnable(private val function: () -> Unit) : ThrowableRunnable<Exception> {
  override fun run() = function()
}
