package com.intellij.profiler.statistics

/**
 * Describes the error dump file when an error is reported.
 */
enum class StatisticsProfilerErrorDumpState {
  /** The error dump file is empty */
  EMPTY,

  /** The error dump file is not empty */
  NON_EMPTY,

  /** The error dump file does not exist */
  NOT_EXIST
}
