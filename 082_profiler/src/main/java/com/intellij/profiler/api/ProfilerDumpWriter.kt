package com.intellij.profiler.api

import com.intellij.openapi.progress.ProgressIndicator
import java.io.File

/**
 * Writes a profiling result to a snapshot file; [dumpFileName] is the name offered when the result is exported.
 */
interface ProfilerDumpWriter {
  val dumpFileName: String

  fun writeDump(outputFile: File, indicator: ProgressIndicator)
}
