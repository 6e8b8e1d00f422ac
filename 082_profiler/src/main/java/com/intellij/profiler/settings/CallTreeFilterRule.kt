/*
 * Holds one named group of filter pattern strings; copy() gives a group with its own rule list.
 */
package com.intellij.profiler.settings

/**
 * @see NameBasedFilterProvider
 */
data class CallTreeFilterRule(
  var groupName: String,
  val rules: MutableList<String>
) {
  constructor(groupName: String, vararg rules: String) : this(groupName, rules.toMutableList())

  fun copy() = CallTreeFilterRule(groupName, ArrayList(rules))
}
