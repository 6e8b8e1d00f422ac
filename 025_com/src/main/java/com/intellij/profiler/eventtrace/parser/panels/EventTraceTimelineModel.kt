package com.intellij.profiler.eventtrace.parser.panels

import com.intellij.profiler.eventtrace.parser.events.TraceEventNode
import java.util.concurrent.TimeUnit

/** A trace's events by thread, nested by time, shown in [timeUnit]. */
class EventTraceTimelineModel(val root: TraceEventNode) {
  var timeUnit: TimeUnit = TimeUnit.MILLISECONDS
}
