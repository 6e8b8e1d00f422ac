/*
 * A menu action that logs a diff-creation usage event, then asks its group to compare the current
 * tab with the baseline given at construction.
 */
package com.intellij.profiler.ui.diff

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.ui.content.Content

/**
 * One baseline of the compare menu: choosing it opens the comparison of the current tab's snapshot with it.
 */
internal class CompareWithBaselineAction(
  private val baselineName: String,
  private val baselineComponent: MainCallTreeDataComponent,
  text: String,
  private val group: CompareSnapshotsActionGroup,
  private val currentTab: Content,
  private val dumpExtension: String?,
) : DumbAwareAction(text) {
  override fun actionPerformed(e: AnActionEvent) {
    // Logged first, so the event is recorded even if comparing fails.
    ProfilerUsageTriggerCollector.logSnapshotInteraction(ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_CREATE_DIFF, e)
    // The tab's display name is read when the action runs, not when it is built.
    group.compareWith(baselineName, currentTab.displayName, baselineComponent, dumpExtension)
  }
}
