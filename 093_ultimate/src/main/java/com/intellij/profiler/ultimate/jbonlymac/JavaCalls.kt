/*
 * Tallies Java call samples by kind: each call passed to update raises the counters that match its
 * type, and the read-only properties expose the totals; being a data class with the counters in
 * its constructor, two instances are equal when all five counts match.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.profiler.ultimate.model.BaseJavaCall
import com.intellij.profiler.ultimate.model.JavaInterpreterCall
import com.intellij.profiler.ultimate.model.JavaMethodCall
import com.intellij.profiler.ultimate.model.UnknownMemoryJavaCall

data class JavaCalls(
  private var _total: Int = 0,
  private var _mapped: Int = 0,
  private var _compiled: Int = 0,
  private var _inlined: Int = 0,
  private var _interpreter: Int = 0,
) : Statistics<BaseJavaCall> {
  val total: Int get() = _total
  val mapped: Int get() = _mapped
  val compiled: Int get() = _compiled
  val inlined: Int get() = _inlined
  val interpreter: Int get() = _interpreter

  /**
   * Counters overlap rather than partition: an inlined JavaMethodCall raises total, mapped,
   * compiled and inlined by one each, while an UnknownMemoryJavaCall raises only total.
   */
  override fun update(item: BaseJavaCall) {
    ++this._total
    if (item !is UnknownMemoryJavaCall) ++this._mapped
    if (item is JavaInterpreterCall) ++this._interpreter
    if (item is JavaMethodCall) {
      ++this._compiled
      if (item.inlined) ++this._inlined
    }
  }
}
