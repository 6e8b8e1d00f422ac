/*
 * Holds one thread's timeline for a single event kind: a pivot value plus its timestamped
 * call-tree nodes.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.ultimate.jfr.ui.JfrTimelineEventKind

class JfrThreadTimelineData(
  val kind: JfrTimelineEventKind,
  val pivot: Long,
  val timestamps: JfrThreadTimestampInfoStorage<CallTreeNode<BaseCallStackElement>>,
)
