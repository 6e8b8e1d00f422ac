/*
 * Decides where profiler snapshot files are written. It reads and stores the chosen folder in the
 * common profiler settings, picks a concrete file for each new snapshot, and offers a dialog and
 * an action to change the folder. File creation validates the configured or default folder and
 * falls back to the system temp directory when validation fails, marking the result as temporary.
 * The dialog validates input on OK and writes the setting only after the user confirms.
 */
package com.intellij.profiler.ultimate.snapshots

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextBrowseFolderListener
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.SnapshotFile
import com.intellij.profiler.api.ProfilerDumpWriterBase
import com.intellij.profiler.getDefaultSnapshotFolder
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.dialog
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.LabelPosition
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.absolutePathString

object SnapshotFolder {

  /**
   * A missing or blank setting means no custom folder, so callers fall back to the default folder.
   */
  fun getPath(): Path? =
    CommonProfilerUISettings.getInstance().state.snapshotOptions.folder?.takeIf { it.isNotBlank() }?.let(Path::of)

  /**
   * Stores the absolute form so the saved value does not depend on the working directory; null
   * clears the setting.
   */
  private fun setPath(value: Path?) {
    CommonProfilerUISettings.getInstance().state.snapshotOptions.folder = value?.absolutePathString()
  }

  fun tryCreateFile(name: String, timestampMs: Long, fileExtension: String, project: Project?): SnapshotFile {
    // An anonymous dump writer is built only to reuse its file naming from the name and timestamp.
    val fileName1 = object : ProfilerDumpWriterBase(name, timestampMs, null) {
      override fun writeDump(outputFile: File, indicator: ProgressIndicator) {
        // Only used to build the dump file name, nothing is written here
      }
    }.dumpFileName
    return tryCreateFile(fileName1, fileExtension, project)
  }

  fun tryCreateFile(fileName: String, fileExtension: String, project: Project?): SnapshotFile {
    // Set inside the run block as a side result that tells callers whether the file lives in a
    // temporary location.
    var temp = false
    val dumpFile = run {
      // The default folder is created if absent before validation; a configured folder is never
      // created here.
      val snapshotsFolder = getPath() ?: getDefaultSnapshotFolder().also { Files.createDirectories(it) }
      val validationResult = SnapshotFolderValidator().validate(snapshotsFolder)

      if (validationResult is SnapshotFolderValidator.ValidationFailure) {
        // Without a project no notification is shown, but the bad folder state is still logged.
        project?.let { validationResult.notifyCreateInTempDirectory(it) }
        ProfilerUsageTriggerCollector.logBadSnapshotFolder(project, validationResult.folderState)
        temp = true
        FileUtil.createTempFile(File(FileUtil.getTempDirectory()), fileName, ".$fileExtension", false, false)
      }
      else {
        temp = ApplicationManager.getApplication().isUnitTestMode
        // Picks a name in the folder that does not exist yet, so earlier snapshots are not
        // overwritten; in unit test mode the file is still flagged temporary.
        FileUtil.findSequentNonexistentFile(snapshotsFolder.toFile(), FileUtil.sanitizeFileName(fileName), fileExtension)
      }
    }
    return SnapshotFile(dumpFile, temp)
  }


  /**
   * Returns true only when the user confirms, and onFolderChange then receives the saved path, or
   * null when the field was left blank.
   */
  fun chooseViaDialog(project: Project, onFolderChange: (Path?) -> Unit = {}): Boolean {
    val browseField = TextFieldWithBrowseButton.NoPathCompletion().apply {
      (textField as? JBTextField)?.emptyText?.text = getDefaultSnapshotFolder().toString()
      text = getPath()?.absolutePathString() ?: ""
      addBrowseFolderListener(TextBrowseFolderListener(FileChooserDescriptorFactory.createSingleFolderDescriptor(), project))
    }
    // The ok callback returns validation errors that keep the dialog open. A blank field returns
    // null and is accepted, which resets to the default folder shown as placeholder text. An
    // unparsable path produces one error.
    val onOk = dialog(
      title = profilerMessage("ui.profiler.welcome.screen.snapshots.noFolder.title"),
      panel = panel {
        row {
          cell(browseField)
            .label(profilerMessage("ui.profiler.welcome.screen.snapshots.noFolder.label.text"), LabelPosition.TOP)
            .comment(profilerMessage("ui.profiler.welcome.screen.snapshots.noFolder.comment.text"))
            .align(AlignX.FILL)
            .columns(36)
        }
      },
      focusedComponent = browseField.textField,
      ok = {
        browseField.text
          .takeIf { it.isNotBlank() }
          ?.let { folder ->
            val path = runCatching { Path.of(folder) }.getOrNull()
              ?: return@let listOf(ValidationInfo(profilerMessage("ui.profiler.welcome.screen.snapshots.folder.noFolder.text"), browseField.textField))
            // A failing folder becomes one error on the text field, while a valid folder yields
            // null and lets the dialog close.
            SnapshotFolderValidator().validate(path).let {
              if (it is SnapshotFolderValidator.ValidationFailure) listOf(ValidationInfo(it.message, browseField.textField)) else null
            }
          }
      }
    )
    // Settings change only after OK, and Path.of is expected to succeed because the same text was
    // already parsed during validation.
    return onOk.showAndGet().also {
      if (it) {
        if (browseField.text.isBlank()) {
          setPath(null)
          onFolderChange(null)
        }
        else {
          Path.of(browseField.text).also {
            setPath(it)
            onFolderChange(it)
          }
        }
      }
    }
  }

  /**
   * The action runs onAction before the dialog and ignores the dialog's result; events without a
   * project do nothing.
   */
  fun createChooseFolderAction(onAction: (project: Project) -> Unit = {}): DumbAwareAction = DumbAwareAction.create(
    profilerMessage("ui.profiler.welcome.screen.snapshots.setFolder")
  ) {
    it.project?.let { project ->
      onAction(project)
      chooseViaDialog(project)
    }
  }
}
