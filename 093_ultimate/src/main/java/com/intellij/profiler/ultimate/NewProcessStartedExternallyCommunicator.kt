/*
 * Links the profiler to a process started outside its control. Here the process ID is never known,
 * and disposing releases nothing.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.profiler.ultimate.async.StartedExternallyProcess

/**
 * Open so that target-based communicators can extend it.
 */
open class NewProcessStartedExternallyCommunicator(
  targetName: String,
  override val targetProcessHandler: BaseOSProcessHandler
) : ProfilerProcessCommunicator<StartedExternallyProcess> {
  override val targetProcess: StartedExternallyProcess = StartedExternallyProcess(targetName)

  override val targetProcessId: Int? get() = null

  override fun dispose() = Unit
}
