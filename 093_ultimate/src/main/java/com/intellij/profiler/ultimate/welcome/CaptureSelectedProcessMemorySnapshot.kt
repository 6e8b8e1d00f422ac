/*
 * Captures a memory snapshot of the process selected in the welcome screen's process tree,
 * building on CaptureMemorySnapshot. The tree supplies the pid and the name for each event. After
 * the dump file is written, its size is logged, a tree refresh is queued, and the dump is opened
 * through the profiler import action.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.profiler.actions.ImportProfilerResultAction
import com.intellij.profiler.statistics.CaptureMemorySnapshotOrigin
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.welcome.actions.CaptureMemorySnapshot

import java.io.File

class CaptureSelectedProcessMemorySnapshot(val tree: WelcomeScreenPanel.MyProcessesTree, val panel: WelcomeScreenPanel) : CaptureMemorySnapshot() {
  /**
   * With no process selected, the pid is -1 and the application name is empty.
   */
  override fun getProcessId(e: AnActionEvent) = tree.getJavaProcess(e)?.pid ?: -1
  override fun getApplicationName(e: AnActionEvent) = tree.getJavaProcess(e)?.shortName.orEmpty()

  override fun afterDumpCreated(project: Project, file: File) {
    ProfilerUsageTriggerCollector.logMemorySnapshotGenerated(project, file.length(), CaptureMemorySnapshotOrigin.WELCOME_SCREEN)
    // The tree refresh is queued on the application's event thread rather than run inline.
    ApplicationManager.getApplication().invokeLater { tree.onUpdate() }
    ImportProfilerResultAction.importProfilerDump(project, file)
  }

  override fun actionPerformed(e: AnActionEvent) {
    ProfilerUsageTriggerCollector.logWelcomePanelInteraction(panel.project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.CAPTURE_MEMORY_SNAPSHOT)
    super.actionPerformed(e)
  }
}
