/*
 * A timeline event built around a call tree node; it ends duration after start, where duration
 * defaults to zero, and it serves as its own content. The top property casts away the node's out
 * projection without a check.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode

class HeavyJfrTimelineEvent(override val start: Long,
                            top: CallTreeNode<out BaseCallStackElement>,
                            override val kind: JfrTimelineEventKind,
                            private val duration: Int = 0) : JFRTimelineEvent() {
  @Suppress("UNCHECKED_CAST")
  val top = top as CallTreeNode<BaseCallStackElement>
  override val content: JFRTimelineEvent
    get() = this
  override val end: Long
    get() = start + duration
  
  override fun toString() = kind.tooltipText
}
