/*
 * Offers a command that hides the line profiler annotations. It is visible only while the
 * project's LineProfilerService reports open markers for the current editor, and running it calls
 * hideAnnotations on that service.
 */
package com.intellij.profiler.lineProfiler.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.profiler.lineProfiler.LineProfilerService

class CloseLineProfilerAnnotationsAction : AnAction() {
  override fun update(e: AnActionEvent) {
    val project = e.project ?: return
    val editor = e.getData(CommonDataKeys.EDITOR)
    e.presentation.isVisible = editor != null && LineProfilerService.getInstance(project).hasOpenMarkers(editor)
  }

  /**
   * The visibility check in update runs on the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    LineProfilerService.getInstance(project).hideAnnotations()
  }
}
