package com.intellij.profiler.compressed

import com.intellij.openapi.project.Project

/**
 * How a compressed snapshot of a kind is read.
 */
sealed class CompressedDumpParsePolicy {
  /** The snapshot is read from the unpacked stream by the parser that [parserFactory] makes for a project. */
  class Allow(val parserFactory: (Project?) -> CompressedDumpsAwareFileParser) : CompressedDumpParsePolicy()

  /** The snapshot must be unpacked by the user before it is opened. */
  object RequireManualExtraction : CompressedDumpParsePolicy()
}
