/*
 * Captures a heap dump of a Java process into a snapshot folder and registers the resulting
 * `.hprof` file in the project's profile history. Subclasses supply the process id and application
 * name, and can react to each new file through `afterDumpCreated`. The folder setting is kept in
 * `CommonProfilerUISettings` through the companion's `snapshotFolder`; when it is unset,
 * `defaultSnapshotFolder` is used. If the folder does not exist, the user is asked for one before
 * the dump runs as a background task.
 */
package com.intellij.profiler.ultimate.welcome.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.TextBrowseFolderListener
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.ProfileHistoryConfiguration
import com.intellij.profiler.api.monitor.JavaProcessMonitor
import com.intellij.profiler.defaultSnapshotFolder
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.dialog
import com.intellij.ui.layout.panel
import com.intellij.util.io.exists
import com.intellij.util.text.UniqueNameGenerator
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

abstract class CaptureMemorySnapshot : DumbAwareAction(CaptureMemorySnapshotClosure, AllIcons.Actions.Dump){
  companion object {
    @JvmStatic
    fun format(processId: Int, appName: String): String {
      // The pattern has no spaces or colons, so the name suits a file name. For example,
      // format(42, "demo") gives "demo_42_" followed by day.month.year_hour.minute.second. Two
      // captures in the same second get the same base, which the unique-name step below handles.
      val snapshotDate = SimpleDateFormat("dd.MM.yyyy_HH.mm.ss").format(Date())
      return "${appName}_${processId}_$snapshotDate"
    }

    /**
     * Folder for snapshots stored in [CommonProfilerUISettings]; null when it is not set or blank.
     */
    var snapshotFolder: Path?
      get() = CommonProfilerUISettings.getInstance().state.snapshotOptions.folder?.takeIf { it.isNotBlank() }?.let {
        Path.of(it)
      }
      internal set(value) {
        // Stored as an absolute path string. Assigning null clears the setting, so the getter
        // returns null and callers fall back to `defaultSnapshotFolder`.
        CommonProfilerUISettings.getInstance().state.snapshotOptions.folder = value?.toAbsolutePath()?.toString()
      }

    /**
     * Returns true only when the user confirms with OK. On OK, `onFolderChange` receives the
     * chosen path, or null when the field was left blank, which means the default folder.
     */
    fun openDialogToChangeSnapshotFolder(project: Project, onFolderChange: (Path?) -> Unit = CaptureMemorySnapshotCompanionOpenDialogToChangeSnapshotFolderClosure): Boolean {
      val browseField = TextFieldWithBrowseButton.NoPathCompletion().apply {
        (textField as? JBTextField)?.let { it.emptyText.setText(defaultSnapshotFolder.toString()) }
        // A blank field shows the default folder as placeholder text rather than as a real value.
        text = snapshotFolder?.toAbsolutePath()?.toString() ?: ""
        addBrowseFolderListener(
          TextBrowseFolderListener(FileChooserDescriptorFactory.createSingleFolderDescriptor(), project)
        )
      }
      val result = dialog(
        title = profilerMessage("ui.profiler.welcome.screen.snapshots.noFolder.title"),
        panel = panel {
          row(init = CaptureMemorySnapshotCompanionOpenDialogToChangeSnapshotFolderDialogClosure1x1)
          row {
            browseField()
          }
          row(init = CaptureMemorySnapshotCompanionOpenDialogToChangeSnapshotFolderDialogClosure1x3)
        },
        focusedComponent = browseField.textField,
        ok = {
          when {
            // A blank field is accepted and means the default folder.
            browseField.text.isBlank() -> null
            // `runCatching` makes a path that cannot be parsed count as missing, so OK is blocked
            // for both malformed and nonexistent folders.
            !runCatching { Path.of(browseField.text).exists() }.getOrDefault(false) -> {
              listOf(
                ValidationInfo(
                  profilerMessage("ui.profiler.welcome.screen.snapshots.folder.noFolder.text"),
                  browseField.textField
                )
              )
            }

            else -> null
          }
        })
        .showAndGet()

      if (result) {
        // We have no selected folder but we should take the default path, apply it too
        if (browseField.text.isBlank()) {
          // Clears the setting, so later captures use the default folder.
          snapshotFolder = null
          onFolderChange(null)
        }
        else {
          Path.of(browseField.text)?.let {
            snapshotFolder = it
            onFolderChange(it)
          }
        }
      }

      return result
    }
  }

  abstract fun getProcessId(): Int
  abstract fun getApplicationName(): String

  open fun afterDumpCreated(project: Project, file: File){

  }

  override fun actionPerformed(e: AnActionEvent) {
    val pid = getProcessId()
    // A negative id means there is no process to dump, so nothing happens.
    if (pid < 0) return
    val project = e.project ?: return
    // The reference lets the dialog callback replace the folder that the background task reads
    // later.
    val snapshotFolder = AtomicReference<Path?>(Companion.snapshotFolder ?: defaultSnapshotFolder)
    if (!snapshotFolder.get()!!.exists()) {
      openDialogToChangeSnapshotFolder(project, CaptureMemorySnapshotActionPerformedClosure(snapshotFolder))
      // Checked again after the dialog. If the user cancelled, or the folder is still missing, the
      // capture is abandoned.
      if (!snapshotFolder.get()!!.exists()) return
    }

    // The task is created as not cancellable, so the dump runs to completion or failure.
    object : Task.Backgroundable(project, profilerMessage("ui.profiler.welcome.screen.processes.capturing"), false) {
      override fun run(indicator: ProgressIndicator) {
        val applicationName = getApplicationName()
        val snapshotNameBase = format(pid, applicationName)
        // Candidates are the base, then the base with "_" and a suffix, each ending in ".hprof".
        // For each candidate, the folder is listed again, and a name is accepted only when no
        // entry matches it.
        val fileName = UniqueNameGenerator.generateUniqueName(
          "",
          snapshotNameBase,
          ".hprof",
          "_",
          "",
          { name -> !Files.list(snapshotFolder.get()).use { it.anyMatch(CaptureMemorySnapshotActionPerformedRunFileSpecialInlinedUseLambda2x1x1(name)) } })
        val file = snapshotFolder.get()!!.resolve(fileName).toFile()
        try {
          JavaProcessMonitor.dumpHeap(pid, file.absolutePath)
          ProfileHistoryConfiguration.getInstance(project).register(file)
          afterDumpCreated(project, file)

          // The default folder was used, so a warning balloon shows where the file went.
          if (CaptureMemorySnapshot.snapshotFolder == null) {
            ProfilerToolWindowManager.getInstance(project)
              .showBalloon(
                profilerMessage(
                  "ui.profiler.welcome.screen.snapshots.folder.balloon.setFolder.text",
                  snapshotFolder.get()!!.toAbsolutePath().toString()
                ), MessageType.WARNING, CaptureMemorySnapshotActionPerformedRunClosure2x1(this)
              )
          }
        }
        catch (e: IOException) {
          // An `IOException` from the dump, registration or the hook shows a sticky error naming
          // the application. The exception is logged at info level.
          ProfilerManager.showStickyError(
            profilerMessage(
              "ui.profiler.welcome.screen.processes.capturing.error",
              applicationName
            ), project
          )
          logger<JavaProcessMonitor>().info(e)
        }
      }
    }.queue()
  }
}
