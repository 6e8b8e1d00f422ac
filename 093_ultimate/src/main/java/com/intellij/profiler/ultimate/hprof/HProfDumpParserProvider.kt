/*
 * Registers the parser for HPROF heap dumps. Files are recognised by their leading header bytes,
 * must have the hprof extension, and are parsed by HprofFileParser.
 */
package com.intellij.profiler.ultimate.hprof

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.CompressedDumpsAware
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.SignatureBasedProfilerDumpParserProvider
import com.intellij.profiler.compressed.CompressedDumpParsePolicy
import com.intellij.profiler.ultimate.profilerMessage
import kotlin.text.Charsets

internal class HProfDumpParserProvider : SignatureBasedProfilerDumpParserProvider, CompressedDumpsAware {
  override val id = "hprof.readWrite"
  override val name = profilerMessage("hprof.dump.name")
  override val requiredFileExtension = "hprof"
  override fun createParser(project: Project): ProfilerDumpFileParser = HprofFileParser()
  /**
   * Signatures are encoded as ISO-8859-1, so each character becomes exactly one byte of the
   * expected file header.
   */
  override val supportedFileSignatures = listOf(
    "JAVA PROFILE 1.0.2",
    "JAVA PROFILE 1.0.1"
  ).map { it.toByteArray(Charsets.ISO_8859_1) }

  /**
   * Compressed HPROF dumps are not unpacked automatically, because this policy requires manual
   * extraction.
   */
  override val parsePolicy: CompressedDumpParsePolicy
    get() = CompressedDumpParsePolicy.RequireManualExtraction
}
