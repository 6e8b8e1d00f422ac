package com.intellij.profiler.api

/**
 * A snapshot kind whose files are known by the bytes they start with, whatever their name.
 */
interface SignatureBasedProfilerDumpParserProvider : ProfilerDumpParserProvider {
  /** The leading bytes of a file of this kind; a file that starts with any one of them is of this kind. */
  val supportedFileSignatures: List<ByteArray>
}
