/*
 * Editable named group of patterns; copy gives a new pattern list, so copies stay independent.
 */
package com.intellij.profiler.ultimate.settings

data class JavaRule(var groupName: String, val rules: MutableList<String>) {
  constructor(groupName: String, vararg rules: String) : this(groupName, mutableListOf(*rules))

  fun copy(): JavaRule = JavaRule(groupName, ArrayList(rules))
}
