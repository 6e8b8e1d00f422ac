/*
 * Extends the base JFR extension for Java run configurations by adding the profiler VM options as
 * target-dependent parameters, then attaches a JFR profiler process to the started OS process.
 * doUpdateJavaParameters must run before attachToProcess, because it saves the parameters in a
 * field. The communicator reads that field later through getTargetEnvironmentAndClearParameters,
 * which also clears it. External-system handlers are ignored. Any handler other than
 * OSProcessHandler is logged and ends in an ExecutionException.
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
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemProcessHandler
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.async.doCreateProfilerCommunicator
import com.intellij.profiler.ultimate.jfr.configuration.JFRConfigurationState

/**
 * extension for run configuration to JFR-start parameters
 */
class JFRConfigurationExtension: JFRConfigurationExtensionBase(
) {

  /**
   * Holds the parameters between doUpdateJavaParameters and the communicator's environment lookup;
   * null means nothing is pending.
   */
  private var myTargetParameters: JavaTargetDependentParameters? = null

  override fun isApplicableFor(configuration: RunConfigurationBase<*>): Boolean {
    return super.isApplicableFor(configuration) &&
           configuration is CommonJavaRunConfigurationParameters
  }

  override fun <T : RunConfigurationBase<*>> doUpdateJavaParameters(
    configuration: T,
    settings: JFRConfigurationState,
    params: JavaParameters) {
    val vmParameters = makeProfilerAgentParameters(configuration, settings, params)
    // Unlike the base class, the options go into the target-dependent parameters instead of
    // straight into the VM parameter list.
    vmParameters.asTargetParameters().forEach(params.targetDependentParameters::addParameter)
    // saving params for attachToProcess call, which will be called later
    myTargetParameters = params.targetDependentParameters
  }

  override fun attachToProcess(profilerConfigurationState: ProfilerConfigurationState, profilerParameters: RecordingConfiguration,
                               runConfiguration: RunConfigurationBase<*>, handler: ProcessHandler) {
    // external system processes are not attached to
    if (handler is ExternalSystemProcessHandler) {
      return
    }

    if (handler is OSProcessHandler) {
      // The lookup is passed as a lambda, so the saved parameters are read and cleared only when
      // the communicator calls it.
      val communicator = runConfiguration.doCreateProfilerCommunicator(handler) { getTargetEnvironmentAndClearParameters() }

      val jfrProfilerProcess =
        JFRProfilerProcess(runConfiguration.project, communicator, profilerConfigurationState, profilerParameters, System.currentTimeMillis())
      jfrProfilerProcess.openToolWindowAndReportStart(runConfiguration)
    }
    else {
      // Reached for any handler that is neither external-system nor OS, so the run fails instead
      // of running without a profiler.
      LOG.error("unexpected process handler: '$handler'")
      throw ExecutionException(profilerMessage("profiler.exception.cant.start"))
    }
  }

  /**
   * returns target environment for process, which was run by current configuration.
   * this method also clears configuration parameters.
   */
  internal fun getTargetEnvironmentAndClearParameters(): TargetEnvironment? {
    // A second lookup without a new doUpdateJavaParameters call finds the field null, logs an
    // error and returns null.
    return if (myTargetParameters == null) {
      LOG.error("targetParameters should not be null")
      null
    }
    else {
      // The field is cleared after reading, so each saved set of parameters serves exactly one
      // lookup.
      myTargetParameters?.targetEnvironment.also {
        myTargetParameters = null
      }
    }
  }

  companion object {
    private val LOG = logger<JFRConfigurationExtension>()
  }
}
