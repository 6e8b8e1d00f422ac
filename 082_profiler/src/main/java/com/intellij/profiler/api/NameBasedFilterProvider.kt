package com.intellij.profiler.api

import java.util.regex.Pattern

/**
 * Filters the frames whose name, as [toString] gives it, matches one of [getPatterns] and none of
 * [getExclusions]. A rule is a name pattern where `*` stands for any text and every other character for itself,
 * so "java.*" matches every frame of the java packages.
 */
abstract class NameBasedFilterProvider : CallTreeFilterProvider {
  abstract fun getPatterns(): List<Pattern>

  open fun getExclusions(): List<Pattern> = emptyList()

  abstract fun toString(element: BaseCallStackElement): String

  override fun isFiltered(element: BaseCallStackElement): Boolean {
    val name = toString(element)
    return getPatterns().any { it.matcher(name).matches() } && getExclusions().none { it.matcher(name).matches() }
  }

  companion object {
    fun compile(rule: String): Pattern =
      Pattern.compile(rule.split('*').joinToString(".*") { if (it.isEmpty()) "" else Pattern.quote(it) })
  }
}
