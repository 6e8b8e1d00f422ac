/*
 * Toggle whose selected state is the inverse of the filterDevelopmentTools option, so selected
 * means development tools are shown. Switching it logs the new value, stores the inverse, then
 * cancels and reschedules the panel's process list update.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector

class ShowDevelopmentToolsToggle(val panel: WelcomeScreenPanel, text: String?) : DumbAwareToggleAction(text) {
  override fun getActionUpdateThread() = ActionUpdateThread.BGT
  override fun isSelected(e: AnActionEvent) = !CommonProfilerUISettings.getInstance().state.processOptions.filterDevelopmentTools

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    ProfilerUsageTriggerCollector.logWelcomePanelInteraction(panel.project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.SHOW_DEV_TOOLS, state)
    // Example: turning the toggle on stores filterDevelopmentTools = false.
    CommonProfilerUISettings.getInstance().state.processOptions.filterDevelopmentTools = !state

    panel.run {
      // Refreshing the list lets it reflect the changed filter.
      cancelProcessListUpdate()
      scheduleProcessListUpdate()
    }
  }
}
