/*
 * Models a profiler value either as a single Long or as a baseline and new pair, with arithmetic
 * that only combines values of the same kind. Each kind's default gives its zero. ofCall chooses
 * the kind for a call through produceDiffDependentValue.
 */
package com.intellij.profiler.model

import com.intellij.profiler.model.diff.produceDiffDependentValue

sealed interface ValueType {
  val value: Long
  val default: ValueType
  fun isZero(): Boolean

  operator fun plus(other: ValueType): ValueType
  operator fun minus(other: ValueType): ValueType

  @JvmInline
  value class Regular(override val value: Long) : ValueType {
    companion object {
      private const val DEFAULT = 0L
    }
    override val default: Regular
      get() = Regular(DEFAULT)

    override fun isZero(): Boolean {
      return value == DEFAULT
    }

    override fun plus(other: ValueType): ValueType {
      // Mixing kinds fails with IllegalArgumentException; for example, Regular(5) + Diff(1, 2)
      // throws.
      require(other is Regular)
      return Regular(value + other.value)
    }

    override fun minus(other: ValueType): ValueType {
      require(other is Regular)
      return Regular(value - other.value)
    }
  }

  class Diff(val baselineValue: Long, val newValue: Long) : ValueType {
    companion object {
      private val DEFAULT = Diff(0, 0)
    }
    override val default: Diff
      get() = DEFAULT

    /**
     * Zero only when both sides are zero: Diff(3, 3) has value 0, yet isZero returns false.
     */
    override fun isZero(): Boolean {
      return baselineValue == DEFAULT.baselineValue && newValue == DEFAULT.newValue
    }

    /**
     * Diff(baselineValue = 10, newValue = 4) yields -6, so a negative value means newValue is
     * below the baseline.
     */
    override val value: Long
      get() = newValue - baselineValue

    override fun plus(other: ValueType): ValueType {
      require(other is Diff)
      return Diff(baselineValue + other.baselineValue, newValue + other.newValue)
    }

    override fun minus(other: ValueType): ValueType {
      require(other is Diff)
      return Diff(baselineValue - other.baselineValue, newValue - other.newValue)
    }
  }

  companion object {
    fun ofCall(call: CallWithValue<*>): ValueType = call.produceDiffDependentValue(
      ValueTypeCompanionOfCallClosure,
      ValueTypeCompanionOfCallClosure2,
      ifDependentAndSuperCall = ValueTypeCompanionOfCallClosure3(call))
  }
}
