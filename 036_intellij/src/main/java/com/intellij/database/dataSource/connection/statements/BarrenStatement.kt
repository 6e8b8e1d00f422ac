/*
 * Runs a SmartStatement for its side effects only and discards any results through an empty
 * consumer lambda, either rethrowing a failure or handing it back as an Either.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.Either
import java.sql.SQLException

class BarrenStatement<INPUT>(private val statement: SmartStatement<INPUT>) {
  @JvmOverloads
  @Throws(SQLException::class)
  fun execute(input: INPUT, mode: ExecutionMode = StandardExecutionMode.GENERIC) {
    val result = executeSafe(input, mode)
    if (result.isLeft) {
      // Left carries the failure, and its base exception is thrown here so that callers get a
      // plain throw instead of a value to inspect.
      throw result.left!!.base
    }
  }

  private fun executeSafe(input: INPUT, mode: ExecutionMode = StandardExecutionMode.GENERIC): Either<Unit> = statement.execute(input, mode) {}

  @Suppress("unused")
  fun quiet(): QuietBarrenStatement<INPUT> = QuietBarrenStatement(statement)

  /**
   * Returns failures as the Either rather than throwing, and it always runs in GENERIC mode.
   */
  class QuietBarrenStatement<INPUT>(private val statement: SmartStatement<INPUT>) {
    fun execute(input: INPUT): Either<Unit> = statement.execute(input, StandardExecutionMode.GENERIC) {}
  }
}
