package com.intellij.database.dataSource.connection

import com.intellij.database.dataSource.connection.statements.StagedException

/** The outcome of a step on a connection: its value ([Right]) or the failure that stopped it, with its stage ([Left]). */
sealed class Either<out T> {
  class Right<out T>(val value: T) : Either<T>()

  class Left(val error: StagedException) : Either<Nothing>()

  val isLeft: Boolean get() = this is Left
  val isRight: Boolean get() = this is Right

  val left: StagedException? get() = (this as? Left)?.error
  val right: T? get() = (this as? Right)?.value

  /** The next step, run on the value; a failure stays as it is. */
  fun <U> transform(step: (T) -> Either<U>): Either<U> = when (this) {
    is Right -> step(value)
    is Left -> this
  }

  /** The value mapped; a failure stays as it is. */
  fun <U> shelter(mapping: (T) -> U): Either<U> = when (this) {
    is Right -> Right(mapping(value))
    is Left -> this
  }

  /** Runs the action on a failure; the outcome stays as it is. */
  fun ifLeft(action: (StagedException) -> Unit): Either<T> {
    if (this is Left) action(error)
    return this
  }

  fun rightOr(other: @UnsafeVariance T): T = if (this is Right) value else other

  /** The value, else the failure ([StagedException]). */
  fun any(): Any? = if (this is Right) value else (this as Left).error

  companion object {
    private val UNIT: Either<Unit> = Right(Unit)

    @JvmStatic
    fun UnitRight(): Either<Unit> = UNIT
  }
}
