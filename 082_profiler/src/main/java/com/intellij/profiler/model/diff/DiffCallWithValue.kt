/*
 * Holds a call's baseline and new totals, and reports their difference as its value.
 */
package com.intellij.profiler.model.diff

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallWithValue

class DiffCallWithValue<Call : BaseCallStackElement>(
  override val call: Call,
  val baselineValue: Long,
  val newValue: Long) : CallWithValue<Call> {
  override val value get() = newValue - baselineValue

  /**
   * This is the relative change: a baseline of 200 and a new value of 300 give a value of 100 and
   * a factor of 0.5.
   */
  val factor: Double get() = value.toDouble() / baselineValue
}
