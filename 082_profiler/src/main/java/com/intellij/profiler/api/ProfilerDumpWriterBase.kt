package com.intellij.profiler.api

/**
 * A dump writer whose file is named from the profiled process's name and the dump's time, with [extension] if given.
 */
abstract class ProfilerDumpWriterBase(private val name: String, private val timestamp: Long, private val extension: String?) :
  ProfilerDumpWriter {
  override val dumpFileName: String
    get() = "$name-$timestamp" + (extension?.let { ".$it" } ?: "")
}
