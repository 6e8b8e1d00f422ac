/*
 * Logs the interaction, then opens the settings dialog on the JVM profiler configurable page.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logWelcomePanelInteraction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.EDIT_CONFIGURATIONS
import com.intellij.profiler.ultimate.settings.JVMProfilerConfigurable
import com.intellij.util.Consumer

internal class EditProfilerConfigurations(private val processesTree: WelcomeScreenPanel.MyProcessesTree) : Consumer<AnActionEvent> {

  override fun consume(event: AnActionEvent) {
    logWelcomePanelInteraction(processesTree.panel.project, EDIT_CONFIGURATIONS)
    // Logging takes its project from the tree's panel, while the dialog is opened for the event's
    // project, so the two may differ.
    ShowSettingsUtil.getInstance().showSettingsDialog(event.project, JVMProfilerConfigurable::class.java)
  }

}
