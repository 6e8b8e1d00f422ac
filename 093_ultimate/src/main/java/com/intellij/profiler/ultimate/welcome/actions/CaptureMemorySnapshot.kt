/*
 * Base action for taking a heap dump of a process. Subclasses read the process id and application
 * name from the event, and actionPerformed passes them to captureMemorySnapshot along with
 * afterDumpCreated. That hook does nothing unless overridden.
 */
package com.intellij.profiler.ultimate.welcome.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.profiler.ultimate.profilerMessage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

abstract class CaptureMemorySnapshot : DumbAwareAction(
  { profilerMessage("ui.profiler.welcome.screen.processes.capture") },
  AllIcons.Actions.Dump
) {

  override fun actionPerformed(e: AnActionEvent) {
    e.project?.let { project ->
      captureMemorySnapshot(project, getProcessId(e), getApplicationName(e), ::afterDumpCreated)
    }
  }

  abstract fun getProcessId(e: AnActionEvent): Int

  abstract fun getApplicationName(e: AnActionEvent): String

  open fun afterDumpCreated(project: Project, file: File) {}

  companion object {
    @JvmStatic
    fun format(processId: Int, appName: String): String {
      // Uses day-first order with dots and underscores, so the file name has no colons or slashes.
      val snapshotDate = SimpleDateFormat("dd.MM.yyyy_HH.mm.ss").format(Date())
      return "${appName}_${processId}_$snapshotDate"
    }
  }
}
