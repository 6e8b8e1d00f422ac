/*
 * Pairs a ThreadInfo with the metric values shown for it in the thread list. The primary value
 * falls back to an empty NoMetric value when none is given. The secondary values come only from
 * the thread's native id.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.profiler.model.ThreadInfo

internal class UIVisibleThreadInfo private constructor(
  val threadInfo: ThreadInfo,
  val primaryMetricValue: ThreadMetricValue<*>,
  private val secondaryMetricValues: List<ThreadMetricValue<*>>,
) {
  val secondaryMetrics: List<ThreadMetric<out Comparable<*>>> = secondaryMetricValues.map { it.metric }
  /**
   * Recomputed on each read. It drops hidden metrics and values whose text is empty, then joins
   * the rest with commas, so with no secondary values it is empty.
   */
  val secondaryMetricsRepresentation: String
    get() = secondaryMetricValues
      .filter { it.metric.isVisible && it.data.toString().isNotEmpty() }
      .joinToString(", ") { it.representation }

  companion object {
    fun from(threadInfo: ThreadInfo, primaryMetric: ThreadMetricValue<*>? = null): UIVisibleThreadInfo {
      val secondaryMetrics = buildSecondaryMetrics(threadInfo)
      if (primaryMetric == null) {
        return UIVisibleThreadInfo(
          threadInfo,
          primaryMetricValue = NoMetric.buildValue(""),
          secondaryMetricValues = secondaryMetrics
        )
      }
      return UIVisibleThreadInfo(threadInfo, primaryMetric, secondaryMetrics)
    }

    private fun buildSecondaryMetrics(threadInfo: ThreadInfo): List<ThreadMetricValue<String>> {
      val nativeId = threadInfo.nativeId
      // A blank native id gives no secondary metric at all, not an empty one.
      return if (nativeId.isBlank()) emptyList() else listOf(ThreadIdMetric.buildValue(nativeId))
    }
  }
}
