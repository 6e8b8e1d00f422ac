/*
 * Exports a profiler snapshot to a file the user picks. A save dialog opens in the configured
 * snapshot folder, or in the project base directory when no folder is set, and proposes the
 * writer's dump file name. The dump is then written in a cancellable background task. Success
 * shows an info balloon in the profiler tool window. Failure posts a sticky error and deletes the
 * file, and cancelling also deletes it.
 */
package com.intellij.profiler.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.ProfilerDumpWriter
import com.intellij.profiler.profilerMessage

import org.jetbrains.annotations.Nls

/**
 * Saves profiler snapshot.
 */
open class ExportProfilerResultAction(private val writer: ProfilerDumpWriter) : DumbAwareAction(
  profilerMessage("export.profiler.result.action.name"),
  null, AllIcons.ToolbarDecorator.Export) {
  override fun update(e: AnActionEvent) {
    // Always enabled, since nothing in the event decides whether the action can run.
    e.presentation.isEnabled = true
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun actionPerformed(e: AnActionEvent) {
    val descriptor = FileSaverDescriptor(
      profilerMessage("profiler.action.export"),
      profilerMessage("profiler.action.export.selectPath"))
    val dialogWrapper = FileChooserFactory.getInstance().createSaveFileDialog(descriptor, e.project)
    val snapshotsFolder = CommonProfilerUISettings.getInstance().state.snapshotOptions.folder
    // If the configured folder path cannot be found, findFileByPath yields null, and that null is
    // passed to the dialog as its starting directory.
    val baseDirVirtualFile = if (snapshotsFolder != null) LocalFileSystem.getInstance().findFileByPath(snapshotsFolder)
                             else e.project?.baseDir
    // Cancelling the dialog returns null and ends the action without writing anything.
    val location = dialogWrapper.save(baseDirVirtualFile, writer.dumpFileName) ?: return
    val locationFile = location.file ?: return
    object : Task.Backgroundable(e.project, profilerMessage("profiler.action.export.text"), true, PerformInBackgroundOption.DEAF) {
      override fun run(meter: ProgressIndicator) {
        writer.writeDump(locationFile, meter)
        // Without a project the dump is still written, but no balloon is shown.
        val project = e.project ?: return
        ProfilerToolWindowManager.getInstance(project).showInfoBalloon(
          profilerMessage("profiler.action.export.balloon")
        )
      }

      override fun onThrowable(error: Throwable) {
        // The error message may be null, and the helper then shows only the base text.
        notifySaveDumpError(error.message, project)
        // Removes the partly written file so that no broken dump is left at the chosen location.
        locationFile.delete()
      }

      override fun onCancel() {
        locationFile.delete()
      }
    }.queue()
  }

  companion object {
    private fun notifySaveDumpError(@Nls cause: String?, project: Project?) {
      ProfilerManager.showStickyError(
        profilerMessage("profiler.action.export.save.error").withTextAfterColon(cause),
        project,
      )
    }

    @Nls
    private fun @Nls String.withTextAfterColon(@Nls text: String?): String {
      // Example: base "Save failed" with text "disk full" gives "Save failed: disk full", while
      // null or empty text returns the base unchanged.
      return if (text.isNullOrEmpty()) {
        this
      }
      else {
        "$this: $text"
      }
    }
  }
}
