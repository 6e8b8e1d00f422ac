/*
 * Adds async-profiler agent parameters to Java run configurations and, once the process starts,
 * wraps it in an AsyncProfilerProcess that is shown in the tool window. doUpdateJavaParameters
 * must run before attachToProcess for the same launch: it keeps the target-dependent parameters in
 * an instance field, which attachToProcess takes, clears and hands lazily to the profiler
 * communicator so the target environment can be resolved later. Only OSProcessHandler processes
 * are profiled; external-system handlers are skipped and any other handler fails the launch.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.execution.CommonJavaRunConfigurationParameters
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.JavaParameters
import com.intellij.execution.configurations.JavaTargetDependentParameters
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.impl.EditConfigurationsDialog
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.target.TargetEnvironment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemProcessHandler
import com.intellij.openapi.project.Project
import com.intellij.profiler.MisConfiguredException
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase
import com.intellij.profiler.ultimate.profilerMessage

/**
 * Configures the Java process for async-profiler before it starts and creates a profiler process
 * to report the result of execution.
 */
class AsyncProfilerConfigurationExtension : AsyncProfilerConfigurationExtensionBase() {

  companion object {
    private val LOG: Logger = Logger.getInstance(AsyncProfilerConfigurationExtension::class.java)
  }

  private var myTargetParameters: JavaTargetDependentParameters? = null

  override fun isApplicableFor(configuration: RunConfigurationBase<*>): Boolean {
    // Narrows the base check to configurations exposing common Java run parameters.
    return super.isApplicableFor(configuration) && configuration is CommonJavaRunConfigurationParameters
  }

  /**
   * Each agent parameter is converted to a target parameter and appended to the launch parameters.
   */
  override fun <T : RunConfigurationBase<*>> doUpdateJavaParameters(configuration: T, settings: AsyncProfilerConfigurationStateBase, params: JavaParameters) {
    makeProfilerAgentParameters(configuration, settings)
      .asTargetParameters()
      .forEach(params.targetDependentParameters::addParameter)
    // Kept until attachToProcess takes them for this run; the same field is used for every run on
    // this extension instance.
    myTargetParameters = params.targetDependentParameters
  }

  override fun attachToProcess(profilerConfigurationState: ProfilerConfigurationState,
                               profilerParameters: AgentConfiguration,
                               runConfiguration: RunConfigurationBase<*>,
                               handler: ProcessHandler) {
    // ExternalSystem processes are not profiled here
    if (handler is ExternalSystemProcessHandler) return

    if (handler is OSProcessHandler) {
      val commandLine = handler.commandLine
      // A scheduled debugger agent on the command line fails the launch with a
      // MisConfiguredException whose fix action opens the Edit Configurations dialog.
      if (commandLine.containsScheduledDebuggerAgent()) {
        throw object : MisConfiguredException(runConfiguration.project,
                                              profilerMessage("profiler.cant.start.error", runConfiguration.type.displayName, profilerMessage("profiler.cant.attach.scheduled.debugger")),
                                              profilerMessage("profiler.edit.run.configuration")) {
          override fun fixAction(project: Project) {
            EditConfigurationsDialog(project).show()
          }
        }
      }

      // The stored parameters are taken for this run now and then cleared; the target environment
      // is read from them lazily.
      val targetParameters = myTargetParameters
      myTargetParameters = null
      // The lambda captures the local copy, so clearing the field does not affect this run's
      // lookup.
      val communicator = doCreateProfilerCommunicator(runConfiguration, handler) { getTargetEnvironment(targetParameters) }
      // The current time is passed as the start time of the profiling session.
      val profilerProcess = AsyncProfilerProcess(runConfiguration.project, communicator, profilerConfigurationState, profilerParameters, System.currentTimeMillis())
      openToolWindowAndReportStart(profilerProcess, runConfiguration)
    }
    else {
      // Any handler that is neither external-system nor OSProcessHandler is logged and aborts the
      // launch.
      LOG.error("unexpected process handler: '$handler'")
      throw ExecutionException(profilerMessage("profiler.exception.cant.start"))
    }
  }

  private fun getTargetEnvironment(targetParameters: JavaTargetDependentParameters?): TargetEnvironment? {
    // Null here means doUpdateJavaParameters did not run for this launch.
    if (targetParameters == null) {
      LOG.error("targetParameters should not be null")
      return null
    }
    return targetParameters.targetEnvironment
  }
}
