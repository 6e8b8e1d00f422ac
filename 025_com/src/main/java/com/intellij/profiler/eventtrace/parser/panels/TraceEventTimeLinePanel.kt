/*
 * Builds a Swing tree that mirrors the model's node tree, labeling each node with its name and its
 * duration converted from microseconds into the model's time unit.
 */
package com.intellij.profiler.eventtrace.parser.panels

import com.intellij.execution.filters.Filter
import com.intellij.openapi.project.Project
import com.intellij.profiler.eventtrace.parser.events.TraceEventNode
import com.intellij.ui.components.JBScrollPane
import java.util.concurrent.TimeUnit
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

/** Shows a trace's timeline as a tree: threads, and in each the events with their durations. */
class TraceEventTimeLinePanel : TraceEventPanel<EventTraceTimelineModel>() {
  override fun getPanel(result: ReloadResult<EventTraceTimelineModel>, filter: Filter?, project: Project): PanelWithStatus {
    // With no tree, the exception is shown instead, or a fresh IllegalStateException when there is
    // none.
    val model = result.tree ?: return getPanel(result.exception ?: IllegalStateException())
    val unit = model.timeUnit
    // Microseconds per unit: for MILLISECONDS, 1,000,000 ns / 1000 gives 1000.0, so a 2500 µs
    // duration shows as 2.500 ms.
    val micros = unit.toNanos(1) / 1000.0
    val suffix = when (unit) { TimeUnit.MILLISECONDS -> "ms"; TimeUnit.MICROSECONDS -> "µs"; TimeUnit.NANOSECONDS -> "ns"; else -> unit.name.lowercase() }
    fun node(event: TraceEventNode): DefaultMutableTreeNode =
      DefaultMutableTreeNode("${event.name} %.3f $suffix".format(event.duration / micros)).apply { event.children.forEach { add(node(it)) } }
    return PanelWithStatus(JBScrollPane(JTree(node(model.root))), PanelWithStatus.Status.SUCCESS)
  }
}
