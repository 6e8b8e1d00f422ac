package com.intellij.profiler.api

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.profilerMessage
import java.io.File

/**
 * Reads a snapshot file into profiler data.
 */
interface ProfilerDumpFileParser {
  fun parse(file: File, indicator: ProgressIndicator): ProfilerDumpFileParsingResult

  /** Help topic shown beside the parsed snapshot, or null for none. */
  val helpId: String?
    get() = null

  companion object {
    /**
     * A failure for a file that cannot be read at all (missing, a folder, or empty), else null.
     */
    fun validate(file: File): Failure? = when {
      !file.isFile -> Failure(profilerMessage("parser.result.failure.file.not.found", file.path))
      file.length() == 0L -> Failure(profilerMessage("parser.result.failure.file.empty", file.path))
      else -> null
    }
  }
}

sealed class ProfilerDumpFileParsingResult

class Success(val data: ProfilerData) : ProfilerDumpFileParsingResult()

class Failure(val reason: String) : ProfilerDumpFileParsingResult()
