package com.intellij.profiler.api

import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.threadview.ThreadMetric
import org.jetbrains.annotations.Nls

/**
 * What the value of a call tree node counts (samples, bytes) and how it is shown.
 */
interface ValueMetric {
  @get:Nls
  val name: String

  @get:Nls
  val columnTitle: String
    get() = name

  val unit: String

  /** True where values are shown in [unit] as they are, without scaling. */
  val hasFixedUnits: Boolean
    get() = true

  /** The thread list's column of this metric, if it has one. */
  val threadMetric: ThreadMetric<*>?
    get() = null

  fun formatUnit(value: Long): String = unit

  fun formatValue(value: Long): String = value.toString()
}

/**
 * Values count the samples that ended in a call.
 */
object SamplesCountMetric : ValueMetric {
  override val name: String
    get() = profilerMessage("ui.metrics.samples.name")

  override val unit: String
    get() = profilerMessage("ui.metrics.samples")
}
