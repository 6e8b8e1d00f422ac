/*
 * Heap-dump action for a process launched from a run configuration. The pid and name come from the
 * event's run content descriptor, and the finished dump is imported into the profiler. update both
 * hides and disables the action when no pid can be read.
 */
package com.intellij.profiler.ultimate.welcome.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.Project
import com.intellij.profiler.actions.ImportProfilerResultAction
import java.io.File

class RunCaptureMemorySnapshot : CaptureMemorySnapshot() {
  init {
    templatePresentation.icon = null
  }

  override fun getProcessId(e: AnActionEvent) = getProcessPid(e)

  override fun afterDumpCreated(project: Project, file: File) {
    ImportProfilerResultAction.importProfilerDump(project, file)
  }

  override fun update(e: AnActionEvent) {
    e.presentation.setEnabledAndVisible(getProcessId(e) >= 0)
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun getApplicationName(e: AnActionEvent): String {
    val runContentDescriptor = e.getData(LangDataKeys.RUN_CONTENT_DESCRIPTOR)
    // Falls back to "unknown" when the event has no run content descriptor.
    return runContentDescriptor?.displayName ?: "unknown"
  }
}
