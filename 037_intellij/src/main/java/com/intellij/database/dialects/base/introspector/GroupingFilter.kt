package com.intellij.database.dialects.base.introspector

import com.intellij.util.containers.JBIterable

// Accepts the first element of every run of consecutive mates
internal class GroupingFilter<T : Any>(val areMates: (T, T) -> Boolean) : JBIterable.SCond<T>() {
  lateinit var prior: T
  var begin: Boolean = true

  override fun value(t: T): Boolean {
    // The first element always passes, so prior is set before areMates reads it.
    val cond = begin || !areMates(prior, t)
    // prior advances only on accepted elements, so each run is compared against its first element.
    if (cond) prior = t
    begin = false
    return cond
  }
}
