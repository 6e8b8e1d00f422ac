/*
 * Pairs a compiled method's outer call with the calls inlined into it and lists them together.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.profiler.ultimate.model.BaseJavaCall
import com.intellij.profiler.ultimate.model.JavaMethodCall
import com.intellij.util.SmartList

data class InlinedMethods(override val outer: BaseJavaCall, val inlined: List<BaseJavaCall>) : CompiledMethod() {
  init {
    // Throws IllegalArgumentException unless each inlined entry is a JavaMethodCall flagged
    // inlined; an empty list passes.
    require(inlined.all { it is JavaMethodCall && it.inlined })
  }

  /**
   * The outer call comes first, so inlined [a, b] gives all = [outer, a, b].
   */
  override val all: List<BaseJavaCall> = SmartList<BaseJavaCall>(outer)  + inlined
}
