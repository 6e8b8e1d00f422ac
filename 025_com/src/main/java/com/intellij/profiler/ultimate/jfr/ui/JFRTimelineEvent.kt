/*
 * Represents one JFR event as a zero-length timeline interval that carries its top call tree node
 * and its group, and serves as its own content.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.ui.timeline.TimelineModel
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup

internal class JFRTimelineEvent(
  override val start: Long,
  val top: CallTreeNode<BaseCallStackElement>,
  val group: JfrEventGroup
) : TimelineModel.TimelineInterval<JFRTimelineEvent> {
  override val content: JFRTimelineEvent
    get() = this

  /**
   * End equals start, so each event is a point: start 500 gives the interval 500..500.
   */
  override val end: Long
    get() = start

  override fun toString(): String {
    return group.groupName
  }
}
