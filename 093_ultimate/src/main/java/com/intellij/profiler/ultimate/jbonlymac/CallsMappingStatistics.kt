/*
 * Counts call stack elements as native or Java: native calls increment a private counter, Java
 * calls are delegated to JavaCalls, and totalCalls adds the two.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.NativeCall
import com.intellij.profiler.ultimate.model.BaseJavaCall

data class CallsMappingStatistics(
  val javaCalls: JavaCalls = JavaCalls(),
  private var _totalNativeCalls: Int = 0
) : Statistics<BaseCallStackElement> {
  val totalCalls: Int
    get() = javaCalls.total + _totalNativeCalls

  val totalNativeCalls: Int
    get() = _totalNativeCalls

  override fun update(item: BaseCallStackElement) {
    // An element that is neither NativeCall nor BaseJavaCall is not counted at all.
    if (item is NativeCall) ++_totalNativeCalls
    if (item is BaseJavaCall) javaCalls.update(item)
  }
}
