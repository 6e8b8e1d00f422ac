/*
 * Lets the user save a profiler dump to a file. actionPerformed opens a save dialog that starts in
 * the configured snapshot folder or the project's base directory, then queues
 * ExportProfilerResultActionActionPerformedClosure with the chosen file, this action and the
 * event's project. notifySaveDumpError shows save failures as a sticky profiler error.
 */
package com.intellij.profiler.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.api.ProfilerDumpWriter
import com.intellij.profiler.profilerMessage
import org.jetbrains.annotations.Nls

class ExportProfilerResultAction(internal val writer: ProfilerDumpWriter) : DumbAwareAction(
  profilerMessage("export.profiler.result.action.name"),
  null,
  AllIcons.ToolbarDecorator.Export) {

  /**
   * The action is enabled unconditionally, whatever the project or context.
   */
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = true
  }

  override fun actionPerformed(e: AnActionEvent) {
    val descriptor = FileSaverDescriptor(
      profilerMessage("profiler.action.export"),
      profilerMessage("profiler.action.export.selectPath"))

    val dialog = FileChooserFactory.getInstance().createSaveFileDialog(descriptor, e.project)
    // Falls back to the project base directory when no folder is configured or its path is not
    // found locally; both can be null.
    val baseDir = CommonProfilerUISettings.getInstance().state.snapshotOptions.folder?.let {
      LocalFileSystem.getInstance().findFileByPath(it)
    } ?: e.project?.baseDir

    // Cancelling the dialog yields null and ends the action with nothing exported.
    val virtualFile = dialog.save(baseDir, writer.dumpFileName)?.file ?: return

    ExportProfilerResultActionActionPerformedClosure(this, virtualFile, e, e.project, profilerMessage("profiler.action.export.text"),
                   true, PerformInBackgroundOption.DEAF).queue()
  }

  companion object {
    internal fun notifySaveDumpError(@Nls message: String?, project: Project?) {
      ProfilerManager.showStickyError(
        profilerMessage("profiler.action.export.save.error")
          .withTextAfterColon(message),
        project)
    }

    /**
     * For example, title "T" with text "x" gives "T: x", while a null or empty text leaves "T"
     * unchanged.
     */
    @Nls
    private fun String.withTextAfterColon(@Nls text: String?) =
      if (text.isNullOrEmpty()) this else "$this: $text"
  }
}
