/*
 * Describes a metric: display name, text form of values, and ordering.
 */
package com.intellij.profiler.ui.threadview

import org.jetbrains.annotations.Nls

abstract class ThreadMetric<T : Comparable<T>> : VisibleMetric {
  /**
   * The default treats every pair of values as equal.
   */
  open val comparator: Comparator<T> = Comparator { _, _ -> 0 }

  @get:Nls
  abstract val name: String

  abstract fun represent(value: T): String

  fun buildValue(value: T) = ThreadMetricValue(this, value)
}
