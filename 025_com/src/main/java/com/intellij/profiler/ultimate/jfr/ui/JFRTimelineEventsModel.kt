/*
 * Holds display state for each JFR event group: a fixed light/dark color and a mutable hidden
 * flag, one set each for CPU samples and memory allocations. The thread timeline model reads the
 * hidden flag to filter its intervals.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup
import com.intellij.ui.JBColor

internal class JFRTimelineEventsModel {
  private class TimelineEventInfo(val color: JBColor, var hidden: Boolean = false)

  private val cpuSamplesInfo = TimelineEventInfo(JBColor(0xFCA495, 0xBF6B63))
  private val memoryAllocationsInfo = TimelineEventInfo(JBColor(0x75C4FC, 0x637B9F))

  fun setVisibility(group: JfrEventGroup, visible: Boolean) {
    getInfo(group).hidden = !visible
  }

  fun getColor(group: JfrEventGroup) = getInfo(group).color

  fun isHidden(group: JfrEventGroup) = getInfo(group).hidden

  /**
   * This is a when expression without else, so it must cover every group. A new JfrEventGroup
   * constant will not compile until it gets an info entry here.
   */
  private fun getInfo(group: JfrEventGroup) = when (group) {
    JfrEventGroup.CPU -> cpuSamplesInfo
    JfrEventGroup.MEMORY -> memoryAllocationsInfo
  }
}
