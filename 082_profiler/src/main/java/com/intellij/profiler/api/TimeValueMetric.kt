package com.intellij.profiler.api

import com.intellij.profiler.profilerMessage

/**
 * Values are wall-clock time in milliseconds: samples scaled by the sampling interval.
 */
object TimeValueMetric : ValueMetric {
  override val name: String
    get() = profilerMessage("ui.metrics.time.name")

  override val unit: String
    get() = profilerMessage("ui.metrics.time")
}
