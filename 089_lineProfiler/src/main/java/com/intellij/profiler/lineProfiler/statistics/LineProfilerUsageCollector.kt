/*
 * Records two line-profiler usage counter events in the "line.profiler" group: a navigation
 * through a line marker, and the opening of the navigation popup. Each event is logged with the
 * display name of the profiler tool window's current tab, as an anonymized id, and a count of
 * navigation choices.
 */
package com.intellij.profiler.lineProfiler.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerToolWindowManager

object LineProfilerUsageCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("line.profiler", 2)
  private val choiceCount = EventFields.Int("navigation_choice_count")
  private val navigated: EventId2<String?, Int> =
    GROUP.registerEvent("navigated.via.line.marker", EventFields.AnonymizedId, choiceCount)

  private val navigationPopupOpened: EventId2<String?, Int> =
    GROUP.registerEvent("navigation.popup.shown", EventFields.AnonymizedId, choiceCount)

  override fun getGroup(): EventLogGroup = GROUP

  /**
   * When the caller passes no count, one choice is logged.
   */
  fun logNavigation(project: Project, choiceCount: Int = 1) {
    LineProfilerUsageCollector.navigated.log(project, project.getDumpName(), choiceCount)
  }

  fun logNavigationPopupShow(project: Project, choiceCount: Int) {
    navigationPopupOpened.log(project, project.getDumpName(), choiceCount)
  }

  /**
   * Returns null when the profiler tool window has no current tab, and that null is logged as the
   * id.
   */
  private fun Project.getDumpName(): String? {
    return ProfilerToolWindowManager.getInstance(this).currentTab?.displayName
  }
}
