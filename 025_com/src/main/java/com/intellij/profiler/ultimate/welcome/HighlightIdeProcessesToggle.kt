/*
 * Binds a welcome panel toggle to the shared highlightIdeProcesses option. Reading the toggle
 * reads the setting directly, and changing it logs the new state and writes it back.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logWelcomePanelInteraction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.HIGHLIGHT_IDE_PROCESSES

class HighlightIdeProcessesToggle internal constructor(
  text: String, private val processesTree: WelcomeScreenPanel.MyProcessesTree
) : DumbAwareToggleAction(text) {

  override fun isSelected(e: AnActionEvent): Boolean {
    return CommonProfilerUISettings.getInstance().state.processOptions.highlightIdeProcesses
  }

  /**
   * Unlike the development tools toggle, this schedules no process list update; the new value only
   * takes effect where the setting is next read.
   */
  override fun setSelected(e: AnActionEvent, state: Boolean) {
    logWelcomePanelInteraction(processesTree.panel.project, HIGHLIGHT_IDE_PROCESSES, state)
    CommonProfilerUISettings.getInstance().state.processOptions.highlightIdeProcesses = state
  }

}
