/*
 * Names a new flight recording and picks the file it is dumped to, then turns both into quoted
 * start options that write the dump on exit.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.profiler.createSnapshotFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class RecordingConfiguration private constructor(val name: String, val dumpFile: File, val temp: Boolean) {

  fun startCommand(startSettings: String?): List<String> {
    return listOf(
        "name=\"$name\"",
        "settings=\"$startSettings\"",
        "dumponexit=true",
        "filename=\"$dumpFile\""
    )
  }

  companion object {
    private val format = SimpleDateFormat("yyyy-MM-dd-HHmmss")

    fun create(name: String, filename: String = name): RecordingConfiguration {
      val timestamp = System.currentTimeMillis()
      val snapshotFile = createSnapshotFile(filename, timestamp, "javaFlightRecorder", "jfr")
      return RecordingConfiguration(
        sanitizeName("${name} ${format.format(Date(timestamp))}"),
        snapshotFile.dumpFile,
        snapshotFile.temp
      )
    }

    private fun sanitizeName(name: String): String {
      // Every character other than a letter, digit or underscore becomes an underscore, so "a b-1"
      // becomes "a_b_1", and the dashes and space in the timestamp are replaced too.
      return name.map { if (it.isLetterOrDigit() || it == '_') it else '_' }.joinToString(separator = "")
    }
  }
}
