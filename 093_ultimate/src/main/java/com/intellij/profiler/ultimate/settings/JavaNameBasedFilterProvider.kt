/*
 * Feeds the Java rule manager's cached filter and exclusion patterns into name-based call stack
 * filtering, matching each element by its full name. Both lists are fetched from the manager on
 * every call rather than held here.
 */
package com.intellij.profiler.ultimate.settings

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.NameBasedFilterProvider
import java.util.regex.Pattern

class JavaNameBasedFilterProvider : NameBasedFilterProvider() {

  override fun getExclusions(): List<Pattern> = JavaRuleManager.getInstance().cache.exclusions

  override fun getPatterns(): List<Pattern> = JavaRuleManager.getInstance().cache.filters

  override fun toString(element: BaseCallStackElement): String = element.fullName()
}
