/*
 * Records line-profiler usage statistics under one event group, where navigation and popup events
 * carry the current profiler tab name as an anonymized id plus a choice count, and
 * performance-hint toggles log bare events.
 */
package com.intellij.profiler.lineProfiler.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerToolWindowManager

object LineProfilerUsageCollector : CounterUsagesCollector() {

  private val GROUP: EventLogGroup = EventLogGroup("line.profiler", 4)

  private val choiceCount = EventFields.Int("navigation_choice_count")

  /**
   * Events are logged with values in field order, anonymized id first, then choice count.
   */
  private val navigated = GROUP.registerEvent("navigated.via.line.marker", EventFields.AnonymizedId, choiceCount)
  private val navigationPopupOpened = GROUP.registerEvent("navigation.popup.shown", EventFields.AnonymizedId, choiceCount)
  private val showPerformanceHints = GROUP.registerEvent("show.performance.hints")
  private val hidePerformanceHints = GROUP.registerEvent("hide.performance.hints")

  override fun getGroup(): EventLogGroup = GROUP

  /**
   * Callers that omit the count log a single choice.
   */
  fun logNavigation(project: Project, choiceCount: Int = 1) {
    navigated.log(project, project.getDumpName(), choiceCount)
  }

  fun logNavigationPopupShow(project: Project, choiceCount: Int) {
    navigationPopupOpened.log(project, project.getDumpName(), choiceCount)
  }

  fun logShowPerformanceHints(project: Project) {
    showPerformanceHints.log(project)
  }

  fun logHidePerformanceHints(project: Project) {
    hidePerformanceHints.log(project)
  }

  /**
   * Yields null when the profiler tool window has no current tab, and that null is logged as the
   * id.
   */
  private fun Project.getDumpName(): String? = ProfilerToolWindowManager.getInstance(this).currentTab?.displayName
}
