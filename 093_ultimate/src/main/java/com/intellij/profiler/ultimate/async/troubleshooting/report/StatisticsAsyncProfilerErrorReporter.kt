/*
 * Sends async profiler failures and recoveries to usage statistics rather than to the log. Both
 * overrides funnel into one inline helper. It translates the dump state, suspected reasons and run
 * versus attach mode into statistics enums, then hands them, with the profiled project, to the
 * matching collector method.
 */
package com.intellij.profiler.ultimate.async.troubleshooting.report

import com.intellij.openapi.project.Project
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.statistics.StatisticsProfilerErrorDumpState
import com.intellij.profiler.statistics.StatisticsProfilerErrorReason
import com.intellij.profiler.statistics.StatisticsProfilerRunningMode
import com.intellij.profiler.ultimate.DumpState
import com.intellij.profiler.ultimate.JavaProfilerErrorContext
import com.intellij.profiler.ultimate.async.troubleshooting.AsyncProfilerErrorReason
import java.util.EnumSet

internal class StatisticsAsyncProfilerErrorReporter : AsyncProfilerErrorReporter() {
  override fun reportError(info: JavaProfilerErrorContext, log: String, reasons: List<AsyncProfilerErrorReason>) {
    report(info, reasons, ProfilerUsageTriggerCollector::logProfilerError)
  }

  override fun reportRecover(info: JavaProfilerErrorContext, log: String, reasons: List<AsyncProfilerErrorReason>) {
    report(info, reasons, ProfilerUsageTriggerCollector::logProfilerRecover)
  }

  /**
   * Inline, so the collector function reference passed in is expanded at each call site instead of
   * being created as a function object.
   */
  private inline fun report(info: JavaProfilerErrorContext,
                            reasons: List<AsyncProfilerErrorReason>,
                            doReport: (Project, StatisticsProfilerErrorDumpState, EnumSet<StatisticsProfilerErrorReason>, StatisticsProfilerRunningMode) -> Unit) {
    val statisticsDumpState = when (info.dumpState) {
      DumpState.NOT_EXIST -> StatisticsProfilerErrorDumpState.NOT_EXIST
      DumpState.EMPTY -> StatisticsProfilerErrorDumpState.EMPTY
      DumpState.NON_EMPTY -> StatisticsProfilerErrorDumpState.NON_EMPTY
    }
    // Collecting into an EnumSet drops duplicates, so two reasons that map to the same statistics
    // reason are counted once, and no reasons give an empty set.
    val statisticsReasons = reasons.mapTo(EnumSet.noneOf(StatisticsProfilerErrorReason::class.java)) { reason -> reason.statisticsReason }
    val runningMode = if (info.attachMode) StatisticsProfilerRunningMode.ATTACH else StatisticsProfilerRunningMode.RUN
    doReport(info.profilerProcess.project, statisticsDumpState, statisticsReasons, runningMode)
  }
}
