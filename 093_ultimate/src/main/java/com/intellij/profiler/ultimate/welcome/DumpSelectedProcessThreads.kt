/*
 * Thread-dump action for the process selected in the welcome screen's process tree. The selection
 * is read from the tree for each event, and every invocation logs a welcome-panel interaction
 * before delegating to DumpThreads.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.welcome.actions.DumpThreads

class DumpSelectedProcessThreads(val tree: WelcomeScreenPanel.MyProcessesTree, val panel: WelcomeScreenPanel) : DumpThreads() {
  override fun getJavaProcess(e: AnActionEvent) = tree.getJavaProcess(e)
  override fun actionPerformed(e: AnActionEvent) {
    ProfilerUsageTriggerCollector.logWelcomePanelInteraction(panel.project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.THREAD_DUMP)
    super.actionPerformed(e)
  }
}
