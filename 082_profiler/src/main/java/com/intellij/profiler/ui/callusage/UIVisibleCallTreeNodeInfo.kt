/*
 * Carries the value and the fractions of parent and of all calls for one node, either as a single
 * reading or as a comparison of a baseline with a new reading.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.profiler.api.Fraction

sealed class UIVisibleCallTreeNodeInfo(
  val value: Long,
  val fractionOfParentCall: Fraction,
  val fractionOfAllCalls: Fraction,
) {
  class Regular(
    value: Long,
    fractionOfParentCall: Fraction,
    fractionOfAllCalls: Fraction,
  ): UIVisibleCallTreeNodeInfo(value, fractionOfParentCall, fractionOfAllCalls)

  /**
   * The shared value field holds the new value, and the baseline is kept beside it.
   */
  class Diff(
    val baselineValue: Long,
    newValue: Long,
    fractionOfParentCall: Fraction,
    fractionOfAllCalls: Fraction,
  ): UIVisibleCallTreeNodeInfo(newValue, fractionOfParentCall, fractionOfAllCalls)
}
