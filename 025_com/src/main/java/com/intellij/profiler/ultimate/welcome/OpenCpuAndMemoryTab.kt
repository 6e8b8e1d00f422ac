/*
 * Opens a live CPU and memory charts tab in the profiler tool window for the process behind a
 * process tree action.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logWelcomePanelInteraction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.CPU_MEMORY_LIVE_CHARTS

internal class OpenCpuAndMemoryTab(private val processesTree: WelcomeScreenPanel.MyProcessesTree)
  : (WelcomeScreenPanel.MyProcessesTree.ProcessAction, AnActionEvent) -> Unit {

  override fun invoke(action: WelcomeScreenPanel.MyProcessesTree.ProcessAction, event: AnActionEvent) {
    logWelcomePanelInteraction(processesTree.panel.project, CPU_MEMORY_LIVE_CHARTS)
    // The interaction is logged even when the action has no process; in that case no tab is
    // opened.
    action.process?.let { process ->
      val cpuAndMemoryTab = CpuAndMemoryTab(process, process.shortName).also { it.isFocusable = true }
      // The title joins pid and short name, so pid 4242 with name Main gives "4242 Main".
      val tabName = "${process.pid} ${process.shortName}"
      // The event must carry a project; a null one throws here.
      ProfilerToolWindowManager.getInstance(event.project!!).addTab(cpuAndMemoryTab, tabName)
    }
  }

}
