/*
 * Adapts a per-thread map of timeline intervals into a two-level tree for the timeline: a root
 * with no data, whose children are one node per map key in the map's key order. Interval lookups
 * go back to the map through each node's data. Chart datasets are created fresh from every
 * controller on each request.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.profiler.ui.timeline.ChartController
import com.intellij.profiler.ui.timeline.DefaultNode
import com.intellij.profiler.ui.timeline.TimelineModel
import com.intellij.ui.charts.XYLineDataset

open class ThreadTimelineModel<Thread, Event>(
  events: Map<Thread, Iterable<TimelineModel.TimelineInterval<Event>>>,
  vararg val charts: ChartController
) : TimelineModel<DefaultNode<Thread>, Event> {

  private val events = events
  override val root = DefaultNode<Thread>(null)
  private val infos = events.keys.map { DefaultNode(it) }

  override fun getChild(parent: DefaultNode<Thread>, index: Int): DefaultNode<Thread> {
    // Only the root has children; any other parent fails with IllegalArgumentException.
    require(parent === root)
    return infos[index]
  }

  override fun getChildCount(parent: DefaultNode<Thread>): Int =
    if (parent === root) infos.size else 0

  override fun getIndexOfChild(parent: DefaultNode<Thread>, child: DefaultNode<Thread>): Int {
    require(parent === root)
    // Yields -1 when the child is not among the thread nodes.
    return infos.indexOf(child)
  }

  override fun getIntervals(node: DefaultNode<Thread>): Iterable<TimelineModel.TimelineInterval<Event>> =
    events[node.data] ?: emptyList()

  override fun getCharts(): List<XYLineDataset<Long, Double>> =
    charts.map { it.createDataset() }
}
