/*
 * Offers the counterpart command that shows line profiler annotations. It is visible only when the
 * current editor has no open markers and the service says markers can be shown for the editor's
 * PSI file. Running it calls showAnnotations on the project's LineProfilerService.
 */
package com.intellij.profiler.lineProfiler.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.profiler.lineProfiler.LineProfilerService
import com.intellij.profiler.lineProfiler.getPsiFile

class ShowLineProfilerAnnotationsAction : AnAction() {
  override fun update(e: AnActionEvent) {
    val project = e.project ?: return
    val service = LineProfilerService.getInstance(project)
    val editor = e.getData(CommonDataKeys.EDITOR)
    // If the editor has no PSI file, canShowMarkers is never asked and the action stays hidden.
    e.presentation.isVisible = editor != null && !service.hasOpenMarkers(editor) &&
                               editor.getPsiFile()?.let { service.canShowMarkers(editor, it) } ?: false
  }

  /**
   * Unlike the close action, this visibility check runs on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    LineProfilerService.getInstance(project).showAnnotations()
  }
}
