package com.intellij.profiler.compressed

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.api.ProfilerDumpFileParsingResult
import java.io.InputStream

/**
 * A parser that also reads a snapshot from a stream, such as the unpacked content of a compressed file.
 */
interface CompressedDumpsAwareFileParser {
  fun parse(inputStream: InputStream, indicator: ProgressIndicator): ProfilerDumpFileParsingResult
}
