/*
 * Pairs each async profiler failure reason with a statistics enum value and a localized
 * troubleshooting text that profilerMessage builds from a fixed key. Most reasons are stateless
 * singletons. Only ShortSession carries data, the session length it passes as the message
 * argument.
 */
package com.intellij.profiler.ultimate.async.troubleshooting

import com.intellij.profiler.statistics.StatisticsProfilerErrorReason
import com.intellij.profiler.ultimate.profilerMessage

/**
 * Callers can read shortName and message() from any subclass, and shortName always reflects the
 * enum given to this constructor.
 */
abstract class AsyncProfilerErrorReason(val statisticsReason: StatisticsProfilerErrorReason) {
  abstract fun message(): String

  /**
   * Computed on each access by delegating to the enum, so nothing is stored here.
   */
  val shortName: String get() = statisticsReason.shortName

  /**
   * A class rather than an object because each instance holds its own duration in milliseconds, so
   * ShortSession(300) formats the message with 300.
   */
  class ShortSession(private val durationMs: Long) : AsyncProfilerErrorReason(StatisticsProfilerErrorReason.SHORT_SESSION) {
    override fun message(): String = profilerMessage("async.profiler.troubleshoot.profiler.not.started.short.session", durationMs)
  }

  object Gradle : AsyncProfilerErrorReason(StatisticsProfilerErrorReason.GRADLE) {
    override fun message(): String = profilerMessage("async.profiler.troubleshoot.profiler.not.started.gradle")
  }

  object DuplicateArguments : AsyncProfilerErrorReason(StatisticsProfilerErrorReason.DUPLICATE_ARGUMENTS) {
    override fun message(): String = profilerMessage("async.profiler.troubleshoot.duplicate.arguments")
  }

  object IncompatibleJdk : AsyncProfilerErrorReason(StatisticsProfilerErrorReason.INCOMPATIBLE_JDK) {
    override fun message(): String = profilerMessage("async.profiler.troubleshoot.jfrsync.incompatible.jdk")
  }

  object JfrSyncInitializationInterrupted : AsyncProfilerErrorReason(StatisticsProfilerErrorReason.JFR_SYNC_INIT_FAILED) {
    override fun message(): String = profilerMessage("async.profiler.troubleshoot.jfrsync.creation.interrupted")
  }

  object JfrSyncStartFailure : AsyncProfilerErrorReason(StatisticsProfilerErrorReason.JFR_SYNC_START_FAILED) {
    override fun message(): String = profilerMessage("async.profiler.troubleshoot.jfrsync.start.interrupted")
  }

  object StoppedBeforeFlushing : AsyncProfilerErrorReason(StatisticsProfilerErrorReason.STOPPED_BEFORE_FLUSHED) {
    override fun message(): String = profilerMessage("async.profiler.troubleshoot.stopped.before.flushed")
  }

  object ForcefulKill : AsyncProfilerErrorReason(StatisticsProfilerErrorReason.FORCEFUL_KILL) {
    override fun message(): String = profilerMessage("async.profiler.troubleshoot.no.data.process.killed")
  }
}
