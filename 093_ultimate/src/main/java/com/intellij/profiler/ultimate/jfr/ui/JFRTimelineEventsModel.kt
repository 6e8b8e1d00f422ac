/*
 * Maps each JFR timeline event kind to its bar color, with one light and one dark variant per
 * kind.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.JBColor

internal class JFRTimelineEventsModel {
  private val cpuRunningColor = JBColor(0x9FFC95, 0x69BF63)
  private val cpuSleepingColor = JBColor(0xFCA495, 0xBF6B63)
  private val memoryColor = JBColor(0x75C4FC, 0x637B9F)

  fun getColor(eventKind: JfrTimelineEventKind): JBColor {
    // This when has no else branch, so each new event kind needs a color here.
    return when (eventKind) {
      JfrTimelineEventKind.CPU_RUNNING -> cpuRunningColor
      JfrTimelineEventKind.CPU_SLEEPING -> cpuSleepingColor
      JfrTimelineEventKind.MEMORY -> memoryColor
    }
  }
}
