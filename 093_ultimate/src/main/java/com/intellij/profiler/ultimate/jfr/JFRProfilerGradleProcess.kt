/*
 * Models a JFR profiling session for a process started through an external system handler; the
 * handler is wrapped as the base class's target, hooked for lifecycle events at construction, and
 * the session reports itself as not stoppable.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemProcessHandler
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerTargetProcess
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.async.StartedFromExternalSystemProcess

class JFRProfilerGradleProcess(
  project: Project, targetHandler: ExternalSystemProcessHandler,
  profilerConfiguration: ProfilerConfigurationState,
  recordingConfiguration: RecordingConfiguration,
  override val attachedTimestamp: Long,
) : JFRProfilerProcessBase<ProfilerTargetProcess>(
  project, StartedFromExternalSystemProcess(targetHandler), profilerConfiguration, recordingConfiguration
) {
  /**
   * Runs after the base class constructor, so the listener is attached to the raw handler once the
   * wrapped target already exists.
   */
  init {
    initTargetProcessLifecycleListener(targetHandler)
  }

  /**
   * Hands the companion's class-scoped logger to the base class through its LOG property.
   */
  override val LOG: Logger = logger

  /**
   * Always returns false, whatever state the target handler is in.
   */
  override fun canBeStopped(): Boolean = false

  companion object {
    private val logger = logger<JFRProfilerGradleProcess>()
  }
}
