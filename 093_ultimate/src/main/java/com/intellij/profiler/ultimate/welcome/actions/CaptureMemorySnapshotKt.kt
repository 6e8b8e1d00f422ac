/*
 * Writes an hprof heap dump of a process into the snapshot folder from a non-cancellable
 * background task. It then registers the file in the project's profiling history and calls back on
 * the EDT. The folder is the saved path, or else the default folder, which is created on the spot.
 * If that path does not exist, the user is asked to choose one.
 */
@file:JvmName("CaptureMemorySnapshotKt")

package com.intellij.profiler.ultimate.welcome.actions

import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.getDefaultSnapshotFolder
import com.intellij.profiler.api.ProfileHistoryConfiguration
import com.intellij.profiler.api.monitor.JavaProcessMonitor
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.snapshots.SnapshotFolder
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

fun captureMemorySnapshot(project: Project, pid: Int, appName: String, afterDumpCreated: (Project, File) -> Unit) {
  // A negative pid, such as the -1 from getProcessPid, means there is no process, so nothing
  // happens.
  if (pid < 0) {
    return
  }

  // Only the default folder is created here, so a saved path may still be missing.
  var snapshotFolder = SnapshotFolder.getPath() ?: getDefaultSnapshotFolder().also(Files::createDirectories)

  if (!Files.exists(snapshotFolder)) {
    SnapshotFolder.chooseViaDialog(project) { given ->
      snapshotFolder = given ?: getDefaultSnapshotFolder()
    }
    // Checked again after the dialog; if the chosen folder still does not exist, the capture is
    // dropped.
    if (!Files.exists(snapshotFolder)) {
      return
    }
  }

  object : Task.Backgroundable(project, profilerMessage("ui.profiler.welcome.screen.processes.capturing"), false) {
    override fun run(indicator: ProgressIndicator) {
      val snapshotName = CaptureMemorySnapshot.format(pid, appName)

      val file = SnapshotFolder.tryCreateFile(snapshotName, "hprof", project).dumpFile
      try {
        JavaProcessMonitor.dumpHeap(pid, file.absolutePath)

        ProfileHistoryConfiguration.getInstance(project).register(file)

        // The callback is posted to the EDT rather than run on the background thread.
        runInEdt {
          afterDumpCreated(project, file)
        }
      } catch (e: IOException) {
        // Only IOException is caught; the user sees a sticky error naming the application, and the
        // cause is logged at info level.
        ProfilerManager.showStickyError(profilerMessage("ui.profiler.welcome.screen.processes.capturing.memory.error", appName), project)
        Logger.getInstance(JavaProcessMonitor::class.java).info(e)
      }
    }
  }.queue()
}
