/*
 * Pairs a metric with one value and renders the text once at construction.
 */
package com.intellij.profiler.ui.threadview

data class ThreadMetricValue<T : Comparable<T>>(val metric: ThreadMetric<T>, val data: T) : Comparable<ThreadMetricValue<T>> {
  val representation = metric.represent(data)

  override fun compareTo(other: ThreadMetricValue<T>): Int {
    // Reference identity: values of two distinct metric instances never compare and raise an
    // IllegalStateException.
    if (metric !== other.metric) {
      error("Comparison of different metrics: $metric, ${other.metric}")
    }
    return metric.comparator.compare(data, other.data)
  }
}
