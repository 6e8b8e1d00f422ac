/*
 * Closed hierarchy pairing an outer Java call with the full list of calls it covers.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.profiler.ultimate.model.BaseJavaCall

sealed class CompiledMethod() {
  abstract val outer: BaseJavaCall
  abstract val all: List<BaseJavaCall>
}
