/*
 * Links the profiler to a process run by an external build system, wrapping its handler as the
 * target. No process ID is available.
 */
package com.intellij.profiler.ultimate

import com.intellij.openapi.externalSystem.service.execution.ExternalSystemProcessHandler
import com.intellij.profiler.ultimate.async.StartedFromExternalSystemProcess

open class NewProcessStartedFromExternalSystemCommunicator(
  override val targetProcessHandler: ExternalSystemProcessHandler,
) : ProfilerProcessCommunicator<StartedFromExternalSystemProcess> {
  override val targetProcess: StartedFromExternalSystemProcess = StartedFromExternalSystemProcess(targetProcessHandler)

  override val targetProcessId: Int? get() = null

  override fun dispose() = Unit
}
