/*
 * Supplies the thread timeline with JFR events from two maps. The full intervals come from the
 * base class, which is built over the heavy events keyed by UI thread info. The quick path reads
 * the light events keyed by plain thread info instead. Both maps must cover the same threads,
 * because the quick path looks a thread up directly.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.ui.threadview.ThreadTimelineModel
import com.intellij.profiler.ui.threadview.UIVisibleThreadInfo
import com.intellij.profiler.ui.timeline.ChartController
import com.intellij.profiler.ui.timeline.DefaultNode
import com.intellij.profiler.ui.timeline.TimelineModel

internal class JFRThreadTimelineModel(private val lightIntervals: Map<ThreadInfo, Iterable<LightJfrTimelineEvent>>,
                                      heavyIntervals: Map<UIVisibleThreadInfo, Iterable<HeavyJfrTimelineEvent>>,
                                      vararg charts: ChartController)
  : ThreadTimelineModel<UIVisibleThreadInfo, JFRTimelineEvent>(heavyIntervals, *charts) {
  /**
   * The full intervals are the heavy events passed to the base class for this node's thread.
   */
  override fun getIntervals(node: DefaultNode<UIVisibleThreadInfo>): Iterable<TimelineModel.TimelineInterval<JFRTimelineEvent>> {
    return super.getIntervals(node)
  }

  override fun getIntervalsFast(node: DefaultNode<UIVisibleThreadInfo>): Iterable<TimelineModel.TimelineInterval<JFRTimelineEvent>> {
    // A node with no data, or with no thread info, has no intervals to draw.
    val thread = node.data?.threadInfo ?: return listOf()
    // getValue throws if this thread has no entry in the light map, so every shown thread needs
    // one.
    return lightIntervals.getValue(thread)
  }
}
