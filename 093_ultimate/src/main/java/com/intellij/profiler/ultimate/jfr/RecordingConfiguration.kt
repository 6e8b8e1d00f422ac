/*
 * Builds the parameters for a JFR recording. create reads the clock once and uses that time both
 * to name the snapshot file in the snapshot folder and to stamp the recording name. startCommand
 * then renders the name, settings, dump-on-exit flag and dump path as key="value" options.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.project.Project
import com.intellij.profiler.SnapshotFile
import com.intellij.profiler.ultimate.JavaProfilerOptions
import com.intellij.profiler.ultimate.snapshots.SnapshotFolder
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Configuration parameters for JFR recording.
 */
class RecordingConfiguration private constructor(val name: String,
                                                 override val resultSnapshot: SnapshotFile) : JavaProfilerOptions {

  fun startCommand(startSettings: String?): List<String> {
    return listOf(
      """name="$name"""",
      """settings="$startSettings"""",
      """dumponexit=true""",
      """filename="${resultSnapshot.dumpFile}"""")
  }

  override fun toString(): String {
    return "RecordingConfiguration(name='$name', resultSnapshot=$resultSnapshot)"
  }

  companion object {
    fun create(name: String, filename: String = name, project: Project): RecordingConfiguration {
      val time = System.currentTimeMillis()
      val snapshotFile = SnapshotFolder.tryCreateFile(filename, time, "jfr", project)
      // The timestamp is appended before sanitizing, so its dashes also become underscores.
      return RecordingConfiguration(sanitizeName("$name ${format.format(Date(time))}"), snapshotFile)
    }

    private val format = SimpleDateFormat("yyyy-MM-dd-HHmmss")
    /**
     * Replaces every character that is not a letter, digit or underscore with '_', for example
     * "cpu run-1" becomes "cpu_run_1".
     */
    private fun sanitizeName(name: String): String = name.map { if (!it.isLetterOrDigit() && it != '_') '_' else it }.joinToString("")
  }
}
