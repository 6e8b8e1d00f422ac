/*
 * Models a compiled method with inlined calls; all yields the outer call first, then each inlined
 * call in order.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.profiler.ultimate.model.BaseJavaCall
import com.intellij.profiler.ultimate.model.JavaMethodCall
import com.intellij.util.SmartList

data class InlinedMethods(override val outer: BaseJavaCall, val inlined: List<BaseJavaCall>) : CompiledMethod() {
  init {
    require(inlined.all { it is JavaMethodCall && it.inlined })
  }

  override val all = SmartList(outer) + inlined
}
