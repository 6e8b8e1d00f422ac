/*
 * A parser that never reads content. Every file yields a Failure message naming the file, and no
 * help topic is given.
 */
package com.intellij.profiler.ultimate

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.api.Failure
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.ProfilerDumpFileParsingResult
import java.io.File

object UnsupportedProfilerDumpFileParser : ProfilerDumpFileParser {
  override fun parse(file: File, indicator: ProgressIndicator): ProfilerDumpFileParsingResult =
    Failure(profilerMessage("profiler.unsupported.snapshot", file.name))

  override val helpId: String? = null
}
