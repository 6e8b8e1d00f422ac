/*
 * A provider that recognises dumps by their leading signature bytes and passes them to a parser
 * that always reports them as unsupported.
 */
package com.intellij.profiler.ultimate

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.SignatureBasedProfilerDumpParserProvider

class UnsupportedProfilersDumpParserProvider : SignatureBasedProfilerDumpParserProvider {
  override val id = "unsupported"
  override val name = profilerMessage("unsupported.profiler.snapshot.name")
  /**
   * No real file is expected to have this extension, so matching depends on the signatures.
   */
  override val requiredFileExtension = ".nonexistentFormat"
  /**
   * The signatures are encoded as UTF-8, which is Kotlin's default for toByteArray.
   */
  override val supportedFileSignatures = listOf(MAGIC_STRING_YK.toByteArray(), MAGIC_STRING_NB.toByteArray())

  override fun createParser(project: Project): ProfilerDumpFileParser = UnsupportedProfilerDumpFileParser

  companion object {
    private const val MAGIC_STRING_YK = "YOURKIT_FILE_60000"
    private const val MAGIC_STRING_NB = "nBpRoFiLeR"
  }
}
