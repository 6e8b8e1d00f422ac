package com.intellij.profiler.lineProfiler

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.lineProfiler.data.ClassFQN
import com.intellij.profiler.lineProfiler.data.LineProfilerData
import com.intellij.profiler.lineProfiler.data.LineProfilerEventData
import com.intellij.profiler.lineProfiler.data.LineProfilerRawData
import com.intellij.profiler.lineProfiler.data.aggregateLineData
import com.intellij.profiler.lineProfiler.data.prepareData
import com.intellij.profiler.ultimate.jfr.JFRProfilerData
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup

/**
 * One opened recording's lines: its stacks are taken when the dump opens (the dump's own line data is cleared after
 * the listeners have seen it) and aggregated once, in the background, on first showing.
 */
class LineProfilerState(data: JFRProfilerData) {
  private val rawData: LineProfilerRawData = prepareData(data)

  @Volatile
  private var lineData: LineProfilerData? = null

  /** The recording's start: files changed after it are mapped against their content of that time. */
  val timeStamp: Long get() = rawData.startTimeMs

  /** The event type whose lines are shown: the first one the recording has, unless one is chosen. */
  @Volatile
  var currentGroup: JfrEventGroup = rawData.events.keys.minOrNull() ?: JfrEventGroup.CPU

  val currentData: LineProfilerEventData? get() = lineData?.events?.get(currentGroup)

  val topLevelNames: Map<ClassFQN, List<ClassFQN>> get() = lineData?.topLevelNames ?: emptyMap()

  @Synchronized
  fun calculateLineData(indicator: ProgressIndicator?) {
    if (lineData == null) lineData = aggregateLineData(rawData, indicator)
  }
}
