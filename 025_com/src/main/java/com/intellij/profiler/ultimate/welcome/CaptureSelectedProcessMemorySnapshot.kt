/*
 * Adapts the shared memory snapshot capture action to the welcome panel's process tree. The target
 * process is read from the tree's current selection, so capture works on whatever row is selected
 * when it runs. Each run is logged as a welcome panel interaction before the inherited capture
 * logic starts. Once a dump file exists, the tree is refreshed and the file is imported into the
 * project.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.profiler.actions.ImportProfilerResultAction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logWelcomePanelInteraction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.CAPTURE_MEMORY_SNAPSHOT
import com.intellij.profiler.ultimate.welcome.actions.CaptureMemorySnapshot
import java.io.File

class CaptureSelectedProcessMemorySnapshot internal constructor(private val processesTree: WelcomeScreenPanel.MyProcessesTree) : CaptureMemorySnapshot() {

  /**
   * Yields null when nothing is selected or the selected node is not a MyProcess, so both getters
   * below fall back to their defaults.
   */
  private fun getProcess() = (processesTree.tree.selectionPath?.lastPathComponent as? MyProcess)?.process

  /**
   * -1 stands for no selected process.
   */
  override fun getProcessId(): Int = getProcess()?.pid ?: -1

  override fun getApplicationName(): String = getProcess()?.shortName ?: ""

  override fun afterDumpCreated(project: Project, file: File) {
    // The tree update is queued with invokeLater, so it runs later on the event thread and not
    // inside this call; the import below starts right away.
    ApplicationManager.getApplication().invokeLater { processesTree.onUpdate() }
    ImportProfilerResultAction.importProfilerDump(project, file)
  }

  override fun actionPerformed(e: AnActionEvent) {
    logWelcomePanelInteraction(processesTree.panel.project, CAPTURE_MEMORY_SNAPSHOT)
    super.actionPerformed(e)
  }

}
