/*
 * Represents a profiler value either as a single Long (Regular) or as a baseline and new pair
 * (Diff). plus and minus work only between two values of the same variant; a mixed pair fails
 * require with IllegalArgumentException. ofCall builds the matching variant for a call through
 * produceDiffDependentValue.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.diff.produceDiffDependentValue

sealed interface ValueType {
  val value: Long

  fun isZero(): Boolean

  val default: ValueType

  operator fun plus(other: ValueType): ValueType

  operator fun minus(other: ValueType): ValueType

  @JvmInline
  value class Regular(override val value: Long) : ValueType {
    companion object {
      private const val DEFAULT = 0L
    }

    override val default: ValueType
      get() = Regular(DEFAULT)

    override fun isZero(): Boolean = value == DEFAULT

    override fun plus(other: ValueType): ValueType {
      require(other is Regular)
      return Regular(value + other.value)
    }

    override fun minus(other: ValueType): ValueType {
      require(other is Regular)
      return Regular(value - other.value)
    }
  }

  /**
   * value is the change from the baseline: Diff(5, 8).value is 3, and Diff(8, 5).value is -3.
   */
  class Diff(val baselineValue: Long, val newValue: Long) : ValueType {
    companion object {
      private val DEFAULT = Diff(0L, 0L)
    }

    override val default: Diff
      get() = DEFAULT

    /**
     * Both parts must be zero, so Diff(4, 4) has value 0 yet isZero returns false.
     */
    override fun isZero(): Boolean = baselineValue == DEFAULT.baselineValue && newValue == DEFAULT.newValue

    override val value: Long
      get() = newValue - baselineValue

    override fun plus(other: ValueType): ValueType {
      require(other is Diff)
      // Adds each part separately: Diff(1, 2) + Diff(3, 5) gives Diff(4, 7).
      return Diff(baselineValue + other.baselineValue, newValue + other.newValue)
    }

    override fun minus(other: ValueType): ValueType {
      require(other is Diff)
      return Diff(baselineValue - other.baselineValue, newValue - other.newValue)
    }
  }

  companion object {
    /**
     * A CommonTransformationsProxyCallTreeNode gives its wrappedValue (produceDiffDependentValue reads it).
     */
    @Suppress("UNCHECKED_CAST")
    fun ofCall(call: CallWithValue<*>): ValueType = (call as CallWithValue<BaseCallStackElement>).produceDiffDependentValue(
      ifRegular = { Regular(it) },
      ifDiff = { baseline, current -> Diff(baseline, current) },
    )
  }
}
