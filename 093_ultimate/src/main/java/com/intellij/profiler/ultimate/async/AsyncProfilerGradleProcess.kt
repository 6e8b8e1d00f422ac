/*
 * Represents a profiler run tied to an external-system task handler. Stopping it from the profiler
 * is never possible, its start time comes from the caller, and from construction on it follows the
 * task's lifecycle through a listener. One companion logger serves every instance.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemProcessHandler
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.configurations.ProfilerConfigurationState

class AsyncProfilerGradleProcess(
  project: Project,
  profilerConfiguration: ProfilerConfigurationState,
  agentConfiguration: AgentConfiguration,
  taskHandler: ExternalSystemProcessHandler,
  override val attachedTimestamp: Long
) : AsyncProfilerProcessBase<StartedFromExternalSystemProcess>(
  project, StartedFromExternalSystemProcess(taskHandler), profilerConfiguration, agentConfiguration
) {

  override fun canBeStopped(): Boolean = false

  init {
    initTargetProcessLifecycleListener(taskHandler)
  }

  override val LOG: Logger = staticLogger

  companion object {
    private val staticLogger = logger<AsyncProfilerGradleProcess>()
  }
}
