/*
 * Holds one event group's sampling results: the call-tree builder filled from samples and the
 * timeline data for each thread.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.ThreadInfo

class JfrSamplingEventType(
  override val group: JfrEventGroup,
  internal val sampling: DummyCallTreeBuilder<BaseCallStackElement>,
  internal val timelineRepository: Map<ThreadInfo, JfrThreadTimelineData>,
) : JfrEventType
