/*
 * Adds Java Flight Recorder VM options to Java run configurations and, once the process starts,
 * wraps it in a profiler communicator and a JFRProfilerProcess that is shown in the tool window.
 * doUpdateJavaParameters keeps the target-dependent parameter holder in a field, and
 * attachToProcess takes and clears it, so for each run these two calls must happen on the same
 * extension instance and in that order. External-system handlers are skipped, and any other
 * handler that is not an OSProcessHandler makes the start fail.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.execution.CommonJavaRunConfigurationParameters
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.JavaParameters
import com.intellij.execution.configurations.JavaTargetDependentParameters
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.target.TargetEnvironment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemProcessHandler
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.ProfilerProcessCommunicator
import com.intellij.profiler.ultimate.async.doCreateProfilerCommunicator
import com.intellij.profiler.ultimate.jfr.configuration.JFRConfigurationState
import com.intellij.profiler.ultimate.profilerMessage

/**
 * Drives JFR profiling.
 * Appends all JFR VM parameters and tries to communicate with the profilee.
 * No agent jar is required here.
 */
class JFRConfigurationExtension : JFRConfigurationExtensionBase() {
  private var myTargetParameters: JavaTargetDependentParameters? = null

  /**
   * Narrows the base check (JFR usable in the project and runnable for the configuration) to
   * configurations that also implement CommonJavaRunConfigurationParameters.
   */
  override fun isApplicableFor(configuration: RunConfigurationBase<*>): Boolean {
    return super.isApplicableFor(configuration) && configuration is CommonJavaRunConfigurationParameters
  }

  override fun <T : RunConfigurationBase<*>> doUpdateJavaParameters(configuration: T, settings: JFRConfigurationState, params: JavaParameters) {
    // Replaces the base behaviour of adding plain local VM options, so the parameters go through
    // targetDependentParameters and the recording path can be resolved on the execution target.
    val vmParameters = makeProfilerAgentParameters(configuration, settings, params).asTargetParameters()
    vmParameters.forEach(params.targetDependentParameters::addParameter)
    // Kept only for attachToProcess, which reads the target environment from this holder.
    myTargetParameters = params.targetDependentParameters
  }

  override fun attachToProcess(profilerConfigurationState: ProfilerConfigurationState,
                               profilerParameters: RecordingConfiguration,
                               runConfiguration: RunConfigurationBase<*>, handler: ProcessHandler) {
    if (handler is ExternalSystemProcessHandler) {
      // external system runs are not attached to
      return
    }
    if (handler is OSProcessHandler) {
      // The stored parameters are taken for this run now and cleared, so that a later run does not
      // reuse them; the communicator gets the target environment from them lazily.
      val targetParameters = myTargetParameters
      myTargetParameters = null
      val profilerCommunicator: ProfilerProcessCommunicator<*> = doCreateProfilerCommunicator(runConfiguration, handler) { getTargetEnvironment(targetParameters) }
      // The start timestamp is taken at attach time, not when the VM parameters were built.
      val process = JFRProfilerProcess(runConfiguration.project, profilerCommunicator,
                                       profilerConfigurationState, profilerParameters, System.currentTimeMillis())
      openToolWindowAndReportStart(process, runConfiguration)
    }
    else {
      // Reached for any handler that is neither external-system nor OS-process; the error is
      // logged and the run fails with a localized message.
      LOG.error("unexpected process handler: '$handler'")
      throw ExecutionException(profilerMessage("profiler.exception.cant.start"))
    }
  }

  /**
   * Returns null after logging an error when attachToProcess had no preceding
   * doUpdateJavaParameters, or when an earlier attach already cleared the field.
   */
  private fun getTargetEnvironment(targetParameters: JavaTargetDependentParameters?): TargetEnvironment? {
    if (targetParameters == null) {
      LOG.error("targetParameters should not be null")
      return null
    }
    return targetParameters.targetEnvironment
  }

  companion object {
    private val LOG = Logger.getInstance(JFRConfigurationExtension::class.java)
  }
}
