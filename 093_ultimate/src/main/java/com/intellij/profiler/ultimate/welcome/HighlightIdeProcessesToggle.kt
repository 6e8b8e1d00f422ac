/*
 * Toggle bound to the shared highlightIdeProcesses process option. Its state is read from
 * CommonProfilerUISettings on a background update thread, and switching it logs the new value
 * before storing it.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector

class HighlightIdeProcessesToggle(val panel: WelcomeScreenPanel, text: String?) : DumbAwareToggleAction(text) {
  override fun getActionUpdateThread() = ActionUpdateThread.BGT
  override fun isSelected(e: AnActionEvent) = CommonProfilerUISettings.getInstance().state.processOptions.highlightIdeProcesses

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    ProfilerUsageTriggerCollector.logWelcomePanelInteraction(panel.project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.HIGHLIGHT_IDE_PROCESSES, state)
    // The setting is only stored; unlike ShowDevelopmentToolsToggle, no process list update is
    // scheduled here.
    CommonProfilerUISettings.getInstance().state.processOptions.highlightIdeProcesses = state
  }
}
