/*
 * Points the shared thread dump action at whichever process is selected in the welcome panel's
 * process tree, and logs each use before the inherited dump logic runs.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logWelcomePanelInteraction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.THREAD_DUMP
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.profiler.ultimate.welcome.actions.DumpThreads

class DumpSelectedProcessThreads internal constructor(private val processesTree: WelcomeScreenPanel.MyProcessesTree) : DumpThreads() {

  /**
   * Returns null when there is no selection or the selected node is not a MyProcess; DumpThreads
   * decides what happens then.
   */
  override fun getJavaProcess(): JavaTargetProcess? = (processesTree.tree.selectionPath?.lastPathComponent as? MyProcess)?.process

  override fun actionPerformed(e: AnActionEvent) {
    logWelcomePanelInteraction(processesTree.panel.project, THREAD_DUMP)
    super.actionPerformed(e)
  }

}
