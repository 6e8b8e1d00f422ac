/*
 * Supplies the call-tree filter patterns, taken from the cache of CppCallTreeFilterRuleManager,
 * and the name that each stack element is matched against.
 */
package com.intellij.profiler.clion

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.NameBasedFilterProvider
import com.intellij.profiler.clion.perf.NavigatableNativeCall
import com.intellij.profiler.clion.settings.CppCallTreeFilterRuleManager
import com.intellij.profiler.model.NativeCall
import java.util.regex.Pattern

class CppFilterProvider : NameBasedFilterProvider() {
  override fun getPatterns(): List<Pattern> = CppCallTreeFilterRuleManager.getInstance().cache.filters

  /**
   * All three native call kinds are matched by their method-with-class or function name, and any
   * other element falls back to its full name.
   */
  override fun toString(element: BaseCallStackElement): String {
    return when (element) {
      is NativeCall -> element.methodWithClassOrFunction()
      is NavigatableNativeCall -> element.methodWithClassOrFunction()
      is DTraceNavigatableNativeCall -> element.methodWithClassOrFunction()
      else -> element.fullName()
    }
  }
}
