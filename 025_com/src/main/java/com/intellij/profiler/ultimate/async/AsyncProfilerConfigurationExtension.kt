/*
 * Adds async-profiler agent options to Java run configurations and, once the process starts, wraps
 * it in a profiler process that is opened in a tool window. doUpdateJavaParameters puts the agent
 * parameters into the target-dependent parameters and keeps a reference to them. attachToProcess
 * later hands the communicator a lambda that reads the target environment from that reference and
 * clears it. External system handlers are skipped, OS process handlers get a communicator, and any
 * other handler is logged and fails with ExecutionException.
 */
package com.intellij.profiler.ultimate.async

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
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.ProfilerProcessCommunicator
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase

class AsyncProfilerConfigurationExtension :
  AsyncProfilerConfigurationExtensionBase() {
  /**
   * Set by doUpdateJavaParameters; null before the first update and after each read in
   * getTargetEnvironmentAndClearParameters.
   */
  private var myTargetParameters: JavaTargetDependentParameters? = null

  override fun isApplicableFor(configuration: RunConfigurationBase<*>): Boolean {
    // Only configurations implementing CommonJavaRunConfigurationParameters get the agent.
    return super.isApplicableFor(configuration) && configuration is CommonJavaRunConfigurationParameters
  }

  override fun <T : RunConfigurationBase<*>> doUpdateJavaParameters(configuration: T, settings: AsyncProfilerConfigurationStateBase,
                                                                    params: JavaParameters) {
    val vmParameters = makeProfilerAgentParameters(configuration, settings)
    for (p in vmParameters.asTargetParameters()) {
      params.targetDependentParameters.addParameter(p)
    }
    // Kept so that attachToProcess, which runs later, can reach the target environment of these
    // same parameters.
    myTargetParameters = params.targetDependentParameters
  }

  override fun attachToProcess(profilerConfigurationState: ProfilerConfigurationState,
                               profilerParameters: AgentConfiguration,
                               runConfiguration: RunConfigurationBase<*>,
                               handler: ProcessHandler) {
    val communicator: ProfilerProcessCommunicator
    if (handler is ExternalSystemProcessHandler) {
      // no profiler process is created for external system handlers
      return
    }
    else if (handler is OSProcessHandler) {
      // The supplier is evaluated by the communicator, not here, so it reads whatever parameters
      // the most recent update stored.
      communicator = doCreateProfilerCommunicator(runConfiguration, handler) { getTargetEnvironmentAndClearParameters() }
    }
    else {
      LOG.error("unexpected process handler: '$handler'")
      throw ExecutionException(profilerMessage("profiler.exception.cant.start"))
    }
    val project = runConfiguration.project
    val profilerProcess: ProfilerProcess = AsyncProfilerProcess(project, communicator, profilerConfigurationState, profilerParameters,
                                                                System.currentTimeMillis())
    openToolWindowAndReportStart(profilerProcess, runConfiguration)
  }

  internal fun getTargetEnvironmentAndClearParameters(): TargetEnvironment? {
    if (myTargetParameters == null) {
      // A read with nothing stored, such as a second read after a clear, logs an error and returns
      // null instead of throwing.
      LOG.error("targetParameters should not be null")
      return null
    }
    val result = myTargetParameters?.getTargetEnvironment()
    // Clearing stops one launch's parameters from being reused by the next.
    myTargetParameters = null
    return result
  }

  companion object {
    private val LOG = Logger.getInstance(AsyncProfilerConfigurationExtension::class.java)
  }
}
