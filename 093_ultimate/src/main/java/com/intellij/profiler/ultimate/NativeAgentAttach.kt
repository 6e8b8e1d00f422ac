/*
 * Loads a native agent into a running JVM by calling the bundled jattach tool and sorting its
 * outcome into an AttachResult. Callers can then turn a failed result into an exception, or throw
 * it straight away.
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
import kotlin.text.Regex

private val LOG = Logger.getInstance("#com.intellij.profiler.ultimate.NativeAgentAttach")

fun attachAgentUsingNativeJattach(
  targetPid: Int,
  agentPath: String,
  agentOptions: String,
  timeout: Int,
  indicator: ProgressIndicator? = null
): AttachResult {
  val jattachPath = AsyncProfilerExtractor.jattachPath
  val jattachCmd = GeneralCommandLine(
    jattachPath,
    targetPid.toString(),
    "load",
    agentPath,
    "true",
    agentOptions
  ).withRedirectErrorStream(true)

  // With an indicator the run can be cancelled from the UI. The true argument destroys the process
  // once it exceeds the timeout.
  val output = CapturingProcessHandler(jattachCmd).let { handler ->
    indicator?.let { handler.runProcessWithProgressIndicator(indicator, timeout, true) } ?: handler.runProcess(timeout, true)
  }

  // Cancellation is checked first, so a cancelled run is never reported as a success or a timeout.
  if (output.isCancelled) return Canceled
  if (output.exitCode == 0) return Success
  if (output.isTimeout) return TimeOut

  // stderr was merged into stdout, so this text holds the tool's error messages. Only trailing
  // newlines are removed.
  val jattachOutput = output.stdout.trimEnd('\n')
  // Only the first line is matched: "Process 4321 not found\n..." gives NoSuchProcess, and any
  // other text becomes the failure message.
  return if (jattachOutput.substringBefore('\n').matches(Regex("""Process \d+ not found"""))) NoSuchProcess
  else AttachFailed(jattachOutput)
}

/**
 * Success, and any result not listed here, yields null, meaning there is nothing to throw.
 */
fun AttachResult.tryCreateException(target: AttachableTargetProcess): Throwable? = when (this) {
  is Canceled -> AttachCanceledException
  is TimeOut -> attachFailedTimeout(target)
  is NoSuchProcess -> attachFailedCantGrubPid(target)
  is AttachFailed -> RuntimeException(message)
  else -> null
}

@Throws(Exception::class)
fun AttachResult.throwIfFailed(target: AttachableTargetProcess) {
  tryCreateException(target)?.let { throw it }
}
