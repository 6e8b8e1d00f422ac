/*
 * Loads a native agent into a running JVM by running jattach and turns its outcome into an
 * AttachResult. throwIfFailed then converts each failing result into the matching exception.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.api.AttachCanceledException
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.attachFailedCantGrubPid
import com.intellij.profiler.api.attachFailedTimeout
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor

private val LOG = Logger.getInstance("#com.intellij.profiler.ultimate.NativeAgentAttach")

/**
 * Attach to a process using jattach.
 * Returns the outcome of the attach as an [AttachResult].
 */
fun attachAgentUsingNativeJattach(
    targetPid: Int,
    agentPath: String,
    agentOptions: String,
    timeout: Int,
    indicator: ProgressIndicator? = null
): AttachResult {
  // jattach $PID load $AGENT_PATH true $AGENT_OPTIONS
  val jattachCmd = GeneralCommandLine(
      AsyncProfilerExtractor.jattachPath,
      targetPid.toString(),
      "load",
      agentPath,
      "true",
      agentOptions
  ).withRedirectErrorStream(true)

  // The process runs with stderr merged into stdout, so error text from jattach appears in stdout.
  val jattachOutput = CapturingProcessHandler(jattachCmd).let { handler ->
    if (indicator != null) {
      // If the indicator-aware run yields null, it falls back to a plain run with the same
      // timeout.
      handler.runProcessWithProgressIndicator(indicator, timeout, true)
      ?: handler.runProcess(timeout, true)
    }
    else {
      handler.runProcess(timeout, true)
    }
  }

  // Cancellation is checked before the exit code, so a canceled run is never reported as a
  // success.
  if (jattachOutput.isCancelled) return Canceled

  if (jattachOutput.exitCode == 0) {
    return Success
  }

  if (jattachOutput.isTimeout) {
    return TimeOut
  }

  // Only the first line of output is matched, and it must match the whole pattern: "Process 1234
  // not found\n" gives NoSuchProcess.
  val output: String = jattachOutput.stdout.trimEnd('\n').substringBefore('\n')
  val noSuchProcessPattern = Regex("Process \\d+ not found")
  if (output.matches(noSuchProcessPattern)) {
    return NoSuchProcess
  }
  // For any other failure, the full output without trailing newlines is logged and kept in the
  // result.
  val jattachTextWithError = jattachOutput.stdout.trimEnd('\n')
  LOG.error("jattach failed with text", jattachTextWithError)

  return AttachFailed(jattachTextWithError)
}

/**
 * Success and any other result not listed fall into the empty branch and return without throwing.
 */
fun AttachResult.throwIfFailed(target: AttachableTargetProcess) {
  when (this) {
    Canceled -> throw AttachCanceledException

    TimeOut -> throw attachFailedTimeout(target)
    NoSuchProcess -> throw attachFailedCantGrubPid(target)
    is AttachFailed -> throw RuntimeException(this.message)

    else -> {}
  }
}
