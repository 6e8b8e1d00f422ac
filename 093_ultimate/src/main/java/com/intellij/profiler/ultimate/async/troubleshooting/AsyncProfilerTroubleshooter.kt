/*
 * Reads the async profiler's log through the constructor's provider and combines it with the dump
 * state in the error context to explain a missing or empty result. The result is either an Error,
 * carrying a user message, reasons and actions, or a Recovery. analyzeAndReport passes each result
 * to every registered reporter. It then turns an Error into an HTML ProfilerErrorWithContext and a
 * Recovery into RecoveredFromProfilerError. Reporters receive only analyses that run after they
 * were added. One branch blocks the caller for up to ten seconds while a background task retries
 * reopening the dump.
 */
package com.intellij.profiler.ultimate.async.troubleshooting

import com.intellij.notification.NotificationAction
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.profiler.api.ProfilerErrorWithContext
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.RecoveredFromProfilerError
import com.intellij.profiler.ultimate.AttachedToAlreadyRunningProcessCommunicator
import com.intellij.profiler.ultimate.DumpState
import com.intellij.profiler.ultimate.JavaProfilerErrorContext
import com.intellij.profiler.ultimate.JavaProfilerTroubleshooter
import com.intellij.profiler.ultimate.NewProcessStartedFromGradleCommunicator
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.async.AsyncProfilerProcess
import com.intellij.profiler.ultimate.async.troubleshooting.AsyncProfilerErrorReason.DuplicateArguments
import com.intellij.profiler.ultimate.async.troubleshooting.AsyncProfilerErrorReason.ForcefulKill
import com.intellij.profiler.ultimate.async.troubleshooting.AsyncProfilerErrorReason.Gradle
import com.intellij.profiler.ultimate.async.troubleshooting.AsyncProfilerErrorReason.IncompatibleJdk
import com.intellij.profiler.ultimate.async.troubleshooting.AsyncProfilerErrorReason.JfrSyncInitializationInterrupted
import com.intellij.profiler.ultimate.async.troubleshooting.AsyncProfilerErrorReason.JfrSyncStartFailure
import com.intellij.profiler.ultimate.async.troubleshooting.AsyncProfilerErrorReason.ShortSession
import com.intellij.profiler.ultimate.async.troubleshooting.AsyncProfilerErrorReason.StoppedBeforeFlushing
import com.intellij.profiler.ultimate.async.troubleshooting.report.AsyncProfilerErrorReporter
import com.intellij.util.concurrency.AppExecutorUtil
import org.jetbrains.concurrency.AsyncPromise
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Tries to explain why there is no resulting JFR file after profiling
 */
internal class AsyncProfilerTroubleshooter(private val logProvider: () -> File) : JavaProfilerTroubleshooter {
  companion object {
    /**
     * Sessions count as short when the duration is at or below this value: 1000 ms counts as
     * short, 1001 ms does not.
     */
    private const val SHORT_PROFILING_TIME_THRESHOLD_MS = 1000

    /**
     * Only lines starting with this prefix are examined, and the messages below are then matched
     * against the end of such a line.
     */
    private const val ERROR_PREFIX = "[ERROR] "
    private const val DUPLICATE_ARGUMENT_SUFFIX = " argument"

    private const val FAILED_DEFINE_JFR_SYNC_CLASS = "Failed to define JfrSync class"
    private const val FAILED_INITIALIZE_JFR_SYNC_CLASS = "Failed to initialize JfrSync class"

    private const val FAILED_START_JFR_SYNC = "Could not start master JFR recording"

    /**
     * In attach mode, dumpMissingMessage and profilerNotStartedMessage both return the
     * failed-to-attach text.
     */
    private fun isInAttachMode(errorContext: JavaProfilerErrorContext) = errorContext.communicator is AttachedToAlreadyRunningProcessCommunicator
  }

  /**
   * Reporters are called in the order they were added, and the list has no synchronization of its
   * own.
   */
  private val myErrorReporters = mutableListOf<AsyncProfilerErrorReporter>()

  fun addErrorReporter(errorReporter: AsyncProfilerErrorReporter) {
    myErrorReporters += errorReporter
  }

  override fun analyzeAndReport(errorContext: JavaProfilerErrorContext): ProfilerState {
    // The provider is called on every analysis. A log holding only whitespace counts as empty.
    val log = FileUtil.loadFile(logProvider())
    val analysisResult = if (log.isBlank()) analyzeLogIsEmpty(errorContext) else analyzeLogIsNotEmpty(errorContext, log)
    if (analysisResult is AnalysisResult.Error) {
      val mainMessage = analysisResult.userMessage
      val reasons = analysisResult.reasonsList
      val actions = analysisResult.actions
      // Reporters get the raw log and the reasons before they are formatted into the user message.
      for (errorReporter in myErrorReporters) {
        errorReporter.reportError(errorContext, log, reasons)
      }
      val message = prepareMessage(mainMessage, reasons)
      return ProfilerErrorWithContext(message, actions)
    }
    else {
      for (errorReporter in myErrorReporters) {
        errorReporter.reportRecover(errorContext, log, analysisResult.reasons)
      }
      return RecoveredFromProfilerError
    }
  }

  /**
   * The NON_EMPTY case, a blank log with a non-empty dump, is treated as unreachable and throws
   * AssertionError.
   */
  private fun analyzeLogIsEmpty(errorContext: JavaProfilerErrorContext): AnalysisResult = when (errorContext.dumpState) {
    DumpState.NOT_EXIST -> analyzeDumpNotExistLogIsEmpty(errorContext)
    DumpState.EMPTY -> analyzeDumpIsEmptyLogIsEmpty()
    DumpState.NON_EMPTY -> throw AssertionError("Should not reach here")
  }

  private fun analyzeDumpNotExistLogIsEmpty(errorContext: JavaProfilerErrorContext): AnalysisResult {
    val reasons = mutableListOf<AsyncProfilerErrorReason>()
    // Both reasons can apply together. For example, an 800 ms Gradle run yields two reasons, so
    // prepareMessage renders a bullet list.
    if (errorContext.durationMs <= SHORT_PROFILING_TIME_THRESHOLD_MS) {
      reasons += ShortSession(errorContext.durationMs)
    }
    if (errorContext.communicator is NewProcessStartedFromGradleCommunicator) {
      reasons += Gradle
    }
    return AnalysisResult.Error(profilerNotStartedMessage(errorContext), reasons)
  }

  private fun analyzeDumpIsEmptyLogIsEmpty(): AnalysisResult {
    return AnalysisResult.Error(profilerMessage("async.profiler.troubleshoot.dump.is.empty"), emptyList())
  }

  private fun analyzeLogIsNotEmpty(errorContext: JavaProfilerErrorContext, log: String): AnalysisResult {
    // An empty dump returns before any log line is parsed, whatever the log contains.
    if (errorContext.dumpState == DumpState.EMPTY) {
      return analyzeDumpIsEmptyLogIsNotEmpty(errorContext)
    }
    val lines = log.split(System.lineSeparator())
    val errorLines = lines.filter { it.startsWith(ERROR_PREFIX) }
    val reasons = mutableListOf<AsyncProfilerErrorReason>()
    // The first error line matching any check decides the result, and the checks run in this
    // order. A line ending in the initialize message yields IncompatibleJdk plus
    // JfrSyncInitializationInterrupted, while the define message yields IncompatibleJdk alone.
    for (errorLine in errorLines) {
      if (errorLine.endsWith(DUPLICATE_ARGUMENT_SUFFIX)) {
        reasons += DuplicateArguments
        return AnalysisResult.Error(dumpMissingMessage(errorContext), reasons)
      }
      if (errorLine.endsWith(FAILED_INITIALIZE_JFR_SYNC_CLASS)) {
        reasons += IncompatibleJdk
        reasons += JfrSyncInitializationInterrupted
        return AnalysisResult.Error(profilerMessage("async.profiler.troubleshoot.failed.to.run.jfrsync"), reasons)
      }
      if (errorLine.endsWith(FAILED_DEFINE_JFR_SYNC_CLASS)) {
        reasons += IncompatibleJdk
        return AnalysisResult.Error(profilerMessage("async.profiler.troubleshoot.failed.to.run.jfrsync"), reasons)
      }
      if (errorLine.endsWith(FAILED_START_JFR_SYNC)) {
        reasons += JfrSyncStartFailure
        return AnalysisResult.Error(profilerMessage("async.profiler.troubleshoot.jfrsync.start.failure"), reasons)
      }
    }
    // If no error line matched, reasons is empty, so the user sees only the main message.
    return AnalysisResult.Error(dumpMissingMessage(errorContext), reasons)
  }

  /**
   * At this point we know that something was already written
   */
  private fun analyzeDumpIsEmptyLogIsNotEmpty(errorContext: JavaProfilerErrorContext): AnalysisResult {
    val reasons = listOf<AsyncProfilerErrorReason>(StoppedBeforeFlushing)
    // Only an AsyncProfilerProcess can retry reopening the dump. For any other process,
    // StoppedBeforeFlushing is reported with the plain empty-dump message.
    val profilerProcess = errorContext.profilerProcess as? AsyncProfilerProcess ?: return AnalysisResult.Error(
      profilerMessage("async.profiler.troubleshoot.dump.is.empty"),
      reasons
    )
    val attempts = 5
    val waitBetweenAttemptsMs = 1000L
    // The message shows the total retry time: 5 attempts × 1000 ms gives 5000.
    val userMessage = profilerMessage("async.profiler.troubleshoot.no.data.in.0.ms", attempts * waitBetweenAttemptsMs)
    // This is built up front so that the failed-reopen path and the null fallback after
    // blockingGet share one result. It carries ForcefulKill rather than StoppedBeforeFlushing.
    val error = AnalysisResult.Error(
      profilerMessage("async.profiler.troubleshoot.dump.is.empty.0", userMessage),
      listOf<AsyncProfilerErrorReason>(ForcefulKill)
    )
    val promise = AsyncPromise<Boolean>()
    // The reopen runs on the application pool. A thrown exception is passed to the promise rather
    // than escaping the executor task.
    AppExecutorUtil.getAppExecutorService().execute {
      val result = try {
        profilerProcess.tryReopenDump(attempts, waitBetweenAttemptsMs, errorContext.currentIndicator)
      }
      catch (e: Throwable) {
        promise.setError(e)
        return@execute
      }
      promise.setResult(result)
    }
    // A successful reopen becomes a Recovery with StoppedBeforeFlushing. blockingGet allows 10 s,
    // which exceeds the 5 s retry budget, and a null result falls back to error.
    return promise
      .then {
        if (it) {
          AnalysisResult.Recovery(reasons)
        } else {
          error
        }
      }.blockingGet(10, TimeUnit.SECONDS) ?: error
  }

  private fun dumpMissingMessage(errorContext: JavaProfilerErrorContext) = if (isInAttachMode(
      errorContext)
  ) profilerMessage("async.profiler.troubleshoot.failed.to.attach") else
    profilerMessage("async.profiler.troubleshoot.dump.is.missing")

  private fun profilerNotStartedMessage(errorContext: JavaProfilerErrorContext) = if (isInAttachMode(
      errorContext)
  ) profilerMessage("async.profiler.troubleshoot.failed.to.attach") else profilerMessage(
    "async.profiler.troubleshoot.profiler.not.started")

  /**
   * Recovery holds only reasons. Error adds the message and optional notification actions, which
   * default to none, and passes reasonsList up as the base reasons.
   */
  private sealed class AnalysisResult(val reasons: List<AsyncProfilerErrorReason>) {
    class Recovery(reasons: List<AsyncProfilerErrorReason>) : AnalysisResult(reasons)
    data class Error(
      val userMessage: String,
      val reasonsList: List<AsyncProfilerErrorReason>,
      val actions: Array<NotificationAction> = emptyArray()
    ) : AnalysisResult(reasonsList)
  }

  /**
   * The output is formatted by reason count. With zero reasons, the statement is returned as is.
   * With one, it is the statement, a line break and that reason's message. With more, the
   * statement goes into the reasons template, followed by one list item per reason.
   */
  private fun prepareMessage(mainStatement: String, reasons: List<AsyncProfilerErrorReason>): String {
    return when (reasons.size) {
      0 -> mainStatement
      1 -> HtmlBuilder().apply {
        append(mainStatement)
        append(HtmlChunk.br())
        append(reasons.first().message())
      }.toString()
      else -> HtmlBuilder().apply {
        append(profilerMessage("async.profiler.troubleshoot.reasons", mainStatement))
        append(HtmlChunk.br())
        append(HtmlChunk.ul().children(reasons.map { HtmlChunk.text(it.message()).wrapWith("li") }))
      }.toString()
    }
  }
}
