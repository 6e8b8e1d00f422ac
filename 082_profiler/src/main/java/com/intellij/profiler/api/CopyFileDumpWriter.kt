package com.intellij.profiler.api

import com.intellij.openapi.progress.ProgressIndicator
import java.io.File

/**
 * Saves a snapshot by copying the profiler's own dump file, named from the process's name and the dump's time.
 */
class CopyFileDumpWriter(private val dump: File, name: String, timestamp: Long, extension: String?) :
  ProfilerDumpWriterBase(name, timestamp, extension) {
  override fun writeDump(outputFile: File, indicator: ProgressIndicator) {
    dump.copyTo(outputFile, overwrite = true)
  }
}
