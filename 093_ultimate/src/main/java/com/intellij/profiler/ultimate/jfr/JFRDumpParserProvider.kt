/*
 * Registers Flight Recorder dumps with the profiler: a file is matched by the jfr extension and by
 * its leading signature bytes. JFRFileParser parses plain dumps through createParser, and the
 * compressed-dump policy hands compressed dumps to the same constructor.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.CompressedDumpsAware
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.SignatureBasedProfilerDumpParserProvider
import com.intellij.profiler.compressed.CompressedDumpParsePolicy
import com.intellij.profiler.ultimate.profilerMessage

/**
 * Top-level and internal, so this logger is visible across the module; it is named after
 * JFRFileParser.
 */
internal val LOG = Logger.getInstance(JFRFileParser::class.java)

class JFRDumpParserProvider : SignatureBasedProfilerDumpParserProvider, CompressedDumpsAware {
  override val id: String = "Java Flight Recorder Dump"
  override val name: String = profilerMessage("jfr.dump.name")
  override val requiredFileExtension: String = "jfr"
  override val supportedFileSignatures: List<ByteArray> = listOf("FLR\u0000".toByteArray())

  override fun createParser(project: Project): ProfilerDumpFileParser {
    return JFRFileParser(project)
  }

  // A constructor reference is used, so a compressed dump gets a new JFRFileParser just as
  // createParser gives a plain dump.
  override val parsePolicy: CompressedDumpParsePolicy = CompressedDumpParsePolicy.Allow(::JFRFileParser)
}
