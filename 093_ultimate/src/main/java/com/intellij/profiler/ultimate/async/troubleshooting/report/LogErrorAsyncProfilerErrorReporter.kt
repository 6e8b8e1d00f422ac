/*
 * Reports async profiler failures through the IDE logger. Errors go out as a logged exception that
 * carries the agent log as an attachment, and recoveries go out as an info message. Both paths
 * build the same headline and detail lines from the error context and reasons. Both also pass the
 * agent log or additional output through the injected text processor first. The logger is fetched
 * from the provider anew on every report.
 */
package com.intellij.profiler.ultimate.async.troubleshooting.report

import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.RuntimeExceptionWithAttachments
import com.intellij.profiler.ultimate.DumpState
import com.intellij.profiler.ultimate.JavaProfilerErrorContext
import com.intellij.profiler.ultimate.async.troubleshooting.AsyncProfilerErrorReason

internal class LogErrorAsyncProfilerErrorReporter(
  private val loggerProvider: () -> Logger,
  private val logProcessor: (String) -> String = defaultLogProcessor
) : AsyncProfilerErrorReporter() {
  companion object {
    private val defaultLogProcessor: (String) -> String = { str -> str }
  }

  override fun reportError(info: JavaProfilerErrorContext, log: String, reasons: List<AsyncProfilerErrorReason>) {
    val (mainLine, details) = prepareMessage(info, reasons)
    val attachments = prepareAttachments(log)
    val exception = RuntimeExceptionWithAttachments(mainLine, *attachments)
    // The headline serves as both the log message and the exception message, and the detail lines
    // are passed as extra log details.
    loggerProvider().error(mainLine, exception, *details)
  }

  override fun reportRecover(info: JavaProfilerErrorContext, log: String, reasons: List<AsyncProfilerErrorReason>) {
    val (mainLine, details) = prepareMessage(info, reasons)
    val message = buildString {
      append("Successfully recovered from error. Original message:").append('\n')
      append(mainLine).append('\n')
      details.forEach {append(it).append('\n')}
    }
    loggerProvider().info(message)
  }

  /**
   * In run mode the headline describes the dump file, and a non-empty dump throws AssertionError,
   * so callers may report only missing or empty dumps; attach mode skips the dump check.
   */
  private fun prepareMessage(info: JavaProfilerErrorContext, reasons: List<AsyncProfilerErrorReason>):
    Pair<String, Array<String>> {
    val mainLine = if (info.attachMode) "attach failed"
    else {
      val stateAsString = when (info.dumpState) {
        DumpState.NOT_EXIST -> "doesn't exist"
        DumpState.EMPTY -> "is empty"
        DumpState.NON_EMPTY -> throw AssertionError("Shouldn't reach here")
      }
      "dump file '${info.dump}' $stateAsString"
    }
    val details = arrayListOf<String>().also {
      it.add("\n")
      it.add("profiler options: ${info.agentOptions}")
      it.add("communicator: ${info.communicator}")
      // For example, two reasons become their short names joined as "A, B", and an empty list
      // becomes "unknown".
      val reasonsStr = if (reasons.isEmpty()) "unknown" else reasons.joinToString { reason -> reason.shortName }
      it.add("possible reasons: $reasonsStr")
      if (info.additionalOutput.isNotBlank()) {
        it.add("additional output:")
        it.add(logProcessor(info.additionalOutput))
      }
    }.toTypedArray()
    return mainLine to details
  }

  private fun prepareAttachments(log: String): Array<Attachment> {
    // A blank log yields no attachment, so the exception carries none.
    if (log.isBlank()) {
      return emptyArray()
    }
    return arrayOf(Attachment("agentLog.txt", logProcessor(log)))
  }
}
