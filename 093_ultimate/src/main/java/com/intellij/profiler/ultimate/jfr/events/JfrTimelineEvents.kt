/*
 * Groups per-thread timeline data, keyed by thread, under a single timeline event kind.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.ultimate.jfr.ui.JfrTimelineEventKind

class JfrTimelineEvents(
  val timelineEventKind: JfrTimelineEventKind,
  val timelineRepository: Map<ThreadInfo, JfrThreadTimelineData>
)
