/*
 * Welcome panel toggle that controls whether development tools appear in the process list. The
 * choice is stored inverted in the shared filterDevelopmentTools setting, and every change is
 * logged and triggers a new process list update.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logWelcomePanelInteraction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.SHOW_DEV_TOOLS

class ShowDevelopmentToolsToggle internal constructor(
  text: String, private val processesTree: WelcomeScreenPanel.MyProcessesTree
) : DumbAwareToggleAction(text) {

  // Selected means development tools are not filtered out
  override fun isSelected(e: AnActionEvent): Boolean {
    return !CommonProfilerUISettings.getInstance().state.processOptions.filterDevelopmentTools
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    logWelcomePanelInteraction(processesTree.panel.project, SHOW_DEV_TOOLS, state)
    // Stored inverted, so state true writes false.
    CommonProfilerUISettings.getInstance().state.processOptions.filterDevelopmentTools = !state
    // Any pending list update is cancelled before a new one is scheduled, so the refresh that runs
    // is one requested after the setting changed.
    processesTree.panel.cancelProcessListUpdate()
    processesTree.panel.scheduleProcessListUpdate()
  }

}
