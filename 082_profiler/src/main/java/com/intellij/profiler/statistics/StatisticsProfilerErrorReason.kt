package com.intellij.profiler.statistics

enum class StatisticsProfilerErrorReason {
  SHORT_SESSION,
  GRADLE,
  DUPLICATE_ARGUMENTS,
  INCOMPATIBLE_JDK,
  JFR_SYNC_INIT_FAILED,
  JFR_SYNC_START_FAILED,
  /** The profiling stopped before all data is flushed to the disk */
  STOPPED_BEFORE_FLUSHED,
  /** No data was written to the disk */
  NO_DATA_WRITTEN,
  /** Profiling process is terminated forcefully */
  FORCEFUL_KILL;

  /**
   * For example, FORCEFUL_KILL gives "forceful_kill".
   */
  val shortName = toString().lowercase()
}
