/*
 * Declares the reporting contract for async profiler troubleshooting: one call for a failure and
 * one for a recovery, each given the error context, agent log and suspected reasons.
 */
package com.intellij.profiler.ultimate.async.troubleshooting.report

import com.intellij.profiler.ultimate.JavaProfilerErrorContext
import com.intellij.profiler.ultimate.async.troubleshooting.AsyncProfilerErrorReason

internal abstract class AsyncProfilerErrorReporter {
  abstract fun reportError(info: JavaProfilerErrorContext, log: String, reasons: List<AsyncProfilerErrorReason>)

  abstract fun reportRecover(info: JavaProfilerErrorContext, log: String, reasons: List<AsyncProfilerErrorReason>)
}
