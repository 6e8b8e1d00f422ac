/*
 * Builds the per-thread timeline from JFR events and, on every interval query, drops the events
 * whose group the shared events model currently marks hidden.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ui.threadview.ThreadTimelineModel
import com.intellij.profiler.ui.threadview.UIVisibleThreadInfo
import com.intellij.profiler.ui.timeline.ChartController
import com.intellij.profiler.ui.timeline.DefaultNode
import com.intellij.profiler.ui.timeline.TimelineModel

internal class JFRThreadTimelineModel(
  private val eventsModel: JFRTimelineEventsModel,
  events: Map<UIVisibleThreadInfo, Iterable<TimelineModel.TimelineInterval<JFRTimelineEvent>>>,
  vararg charts: ChartController
) : ThreadTimelineModel<UIVisibleThreadInfo, JFRTimelineEvent>(events, *charts) {

  override fun getIntervals(node: DefaultNode<UIVisibleThreadInfo>): Iterable<TimelineModel.TimelineInterval<JFRTimelineEvent>> {
    // The filter reads the model's hidden flags at call time, so the result always matches the
    // current visibility. An interval with null content or group counts as hidden.
    return super.getIntervals(node).filterTo(mutableListOf()) { interval ->
      interval.content?.group?.let { !eventsModel.isHidden(it) } ?: false
    }
  }
}
