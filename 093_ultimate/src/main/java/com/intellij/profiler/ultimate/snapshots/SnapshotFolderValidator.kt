/*
 * Checks a snapshot folder path in a fixed order (it must exist, then be a directory, then be
 * writable) and returns either the shared success object or a failure. A failure carries a
 * localized message, a usage-statistics state and the absolute path. For a given project, a
 * failure can then post a warning that offers an action to choose another folder.
 */
package com.intellij.profiler.ultimate.snapshots

import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.BadSnapshotFolderState
import com.intellij.profiler.ultimate.profilerMessage
import java.nio.file.Files
import java.nio.file.Path

class SnapshotFolderValidator {


  /**
   * Only the first failing check is reported, so a missing path yields NOT_EXIST and never
   * NOT_A_DIRECTORY. The path is made absolute only for the stored text, not for the checks.
   */
  fun validate(path: Path): ValidationResult =
    if (!Files.exists(path))
      ValidationFailure(
        profilerMessage("ui.profiler.welcome.screen.snapshots.folder.noFolder.text"),
        BadSnapshotFolderState.NOT_EXIST,
        path.toAbsolutePath().toString()
      )
    else if (!Files.isDirectory(path))
      ValidationFailure(
        profilerMessage("ui.profiler.welcome.screen.snapshots.folder.notDirectory.text"),
        BadSnapshotFolderState.NOT_A_DIRECTORY,
        path.toAbsolutePath().toString()
      )
    else if (!Files.isWritable(path))
      ValidationFailure(
        profilerMessage("ui.profiler.welcome.screen.snapshots.folder.write.protected"),
        BadSnapshotFolderState.NOT_WRITABLE,
        path.toAbsolutePath().toString()
      ) else ValidationSuccess

  sealed class ValidationResult {
  }

  object ValidationSuccess : ValidationResult()

  class ValidationFailure(
    val message: String,
    val folderState: BadSnapshotFolderState,
    private val folder: String
  ) : ValidationResult() {

    /**
     * Puts the stored folder and the failure message into one text, shown through ProfilerManager
     * as a sticky warning with the folder-chooser action attached.
     */
    fun notifyCreateInTempDirectory(project: Project) {
      val mes = profilerMessage(
        "ui.profiler.snapshots.folder.is.bad", folder,
        message
      )
      ProfilerManager.showStickyWarning(
        mes,
        project,
        SnapshotFolder.createChooseFolderAction()
      )
    }
  }
}
