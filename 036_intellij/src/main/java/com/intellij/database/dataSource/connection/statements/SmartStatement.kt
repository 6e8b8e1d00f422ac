package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.DatabaseDepartment
import com.intellij.database.dataSource.connection.Either
import java.sql.SQLException
import java.sql.SQLFeatureNotSupportedException

/** What runs on a connection, as its audit knows it: for what, at whose request, whether it is running; it can be cancelled. */
interface SmartStatementMark {
  fun getDepartment(): DatabaseDepartment
  fun getSource(): SmartStatements.Source
  fun cancel()
  val running: Boolean get() = false

  /** A mark for work that runs under it (such as an import's batches), not a statement of its own. */
  interface RunnableMark : SmartStatementMark
}

/**
 * A statement on a connection: runs its input, the results handed to a callback or a processor, or kept open in a
 * producer; a failure comes back as [Either.Left] with the stage where it happened.
 */
interface SmartStatement<INPUT> : SmartStatementMark {
  fun <T : Any> execute(input: INPUT, mode: ExecutionMode, callback: (ResultsProducer) -> T): Either<T>

  fun execute(input: INPUT, mode: ExecutionMode): Either<ClosableResultsProducer>

  /** The first result to the processor ([ResultsProducer.VoidReadyProcessor.empty] where there is none). */
  fun <T> execute(input: INPUT, mode: ExecutionMode, processor: ResultsProducer.VoidReadyProcessor<T>): Either<T> =
    execute(input, mode).transform { producer ->
      producer.use {
        try {
          Either.Right(it.processFirst(processor))
        }
        catch (e: SQLException) {
          Either.Left(StagedException(e, StagedException.Stage.RESULTS))
        }
      }
    }

  fun <T> execute(input: INPUT, processor: ResultsProducer.VoidReadyProcessor<T>): Either<T> =
    execute(input, StandardExecutionMode.GENERIC, processor)

  /** The same statement, run for its effects only. */
  fun barren(): BarrenStatement<INPUT> = BarrenStatement(this)

  /** The same statement, whose failures are thrown. */
  fun noisy(): NoisySmartStatement<INPUT> = NoisySmartStatement(this)
}

/** A statement made for one run of each input; [reuse] prepares one for many runs of the same basis. */
interface OneShotSmartStatement<INPUT, BASIS, DECORATION> : SmartStatement<INPUT> {
  fun reuse(input: BASIS): ReusableSmartStatement<DECORATION>
}

/** A statement kept open for many runs until it is closed. */
interface ReusableSmartStatement<INPUT> : SmartStatement<INPUT>, AutoCloseable {
  override fun close()

  /** Adds the input to the statement's batch; a kind of statement that keeps no batch refuses. */
  @Throws(SQLException::class)
  fun addBatch(input: INPUT): Unit = throw SQLFeatureNotSupportedException("batch")

  /** Runs the batch (then empties it); its results are the update counts. */
  fun executeBatch(): Either<ClosableResultsProducer> =
    Either.Left(StagedException(SQLFeatureNotSupportedException("batch"), StagedException.Stage.EXECUTE))
}

/** A statement whose failures are thrown as the driver's [SQLException]. */
class NoisySmartStatement<INPUT>(private val statement: SmartStatement<INPUT>) {
  @Throws(SQLException::class)
  fun <T : Any> execute(input: INPUT, mode: ExecutionMode, callback: (ResultsProducer) -> T): T = get(statement.execute(input, mode, callback))

  @Throws(SQLException::class)
  fun execute(input: INPUT, mode: ExecutionMode): ClosableResultsProducer = get(statement.execute(input, mode))

  @Throws(SQLException::class)
  fun <T> execute(input: INPUT, mode: ExecutionMode, processor: ResultsProducer.VoidReadyProcessor<T>): T =
    get(statement.execute(input, mode, processor))

  @Throws(SQLException::class)
  fun <T> execute(input: INPUT, processor: ResultsProducer.VoidReadyProcessor<T>): T = get(statement.execute(input, processor))

  /** Runs the batch of a reusable statement. */
  @Throws(SQLException::class)
  fun executeBatch(): ClosableResultsProducer = get((statement as ReusableSmartStatement<INPUT>).executeBatch())

  private fun <T> get(result: Either<T>): T {
    result.left?.let { throw it.base }
    @Suppress("UNCHECKED_CAST")
    return result.right as T
  }
}

/** The failure of a statement, with the stage where it happened. */
class StagedException(val base: SQLException, val stage: Stage) : Exception(base.message, base) {
  enum class Stage(val errorText: String) {
    CREATE_STATEMENT("Failed to create the statement"),
    PARAMETERS_COMPLETION("Failed to set the parameters"),
    EXECUTE("Failed to execute"),
    RESULTS("Failed to read the results"),
    BATCH_CLEARING("Failed to clear the batch"),
    CANCEL("Failed to cancel")
  }
}
