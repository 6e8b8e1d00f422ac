/*
 * Lists the identifiers that profiler statistics are allowed to report: a single tab id, the id of
 * every JfrEventGroup value, and the welcome-screen snapshot source name. No timeline groups are
 * named.
 */
package com.intellij.profiler.ultimate.statistics

import com.intellij.profiler.statistics.ProfilerStatisticsAllowedList
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup
import com.intellij.profiler.ultimate.welcome.WelcomeScreenPanel

class UltimateProfilerStatisticsAllowedList : ProfilerStatisticsAllowedList {

  override fun getTabIds(): List<String> = listOf("jfrEvents")

  override fun getEventIds(): List<String> = JfrEventGroup.values().map { it.id }

  override fun getAllowedNonActionPlaceNames(): List<String> = listOf(WelcomeScreenPanel.WelcomePanelSnapshotSource.name)

  /** This list names no timeline groups. */
  override fun getTimelineGroups(): List<String> = emptyList()
}
