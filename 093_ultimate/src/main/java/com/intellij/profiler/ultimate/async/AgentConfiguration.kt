/*
 * Holds the agent path, options and current JFR snapshot file for one profiling run, creating that
 * snapshot through SnapshotFolder from the name and the current time when the object is built.
 * replaceSnapshot deletes the current dump and can swap in a fresh file, while the log file is
 * created once from whichever snapshot is current at first access.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.profiler.SnapshotFile
import com.intellij.profiler.ultimate.JavaProfilerOptions
import com.intellij.profiler.ultimate.async.configurations.AgentOptions
import com.intellij.profiler.ultimate.snapshots.SnapshotFolder
import java.io.File

class AgentConfiguration(val agentPath: String,
                         val options: AgentOptions,
                         private val name: String,
                         val project: Project) : JavaProfilerOptions {

  private var currentSnapshot: SnapshotFile = newFile()

  override val resultSnapshot: SnapshotFile
    get() = currentSnapshot

  /**
   * Created on first access only, so a later replaceSnapshot does not rename or recreate the log
   * file.
   */
  val logFile: File by lazy {
    FileUtil.createTempFile(resultSnapshot.dumpFile.name,".log.txt", true)
  }

  /**
   * With createNew false, currentSnapshot keeps pointing at the deleted dump file.
   */
  fun replaceSnapshot(createNew: Boolean) {
    currentSnapshot.dumpFile.delete()
    if (createNew) {
      currentSnapshot = newFile()
    }
  }

  private fun newFile(): SnapshotFile {
    return SnapshotFolder.tryCreateFile(name, System.currentTimeMillis(), "jfr", project)
  }

  override fun toString(): String {
    return "AgentConfiguration(agentPath='$agentPath', options=$options, resultSnapshot=$resultSnapshot)"
  }


}
