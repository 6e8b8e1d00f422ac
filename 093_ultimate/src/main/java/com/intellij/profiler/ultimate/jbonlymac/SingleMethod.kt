/*
 * Represents a compiled method made of one call, listing only outer in all.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.profiler.ultimate.model.BaseJavaCall
import com.intellij.util.SmartList

data class SingleMethod(override val outer: BaseJavaCall) : CompiledMethod() {
  override val all: SmartList<BaseJavaCall> = SmartList(outer)
}
