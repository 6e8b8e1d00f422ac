/*
 * Adds the async-profiler native agent to the JVM options of a run configuration launched through
 * a profiler executor whose registered settings are async-profiler settings. updateJavaParameters
 * checks the runner settings, looks up those settings by executor id and hands off to
 * doUpdateJavaParameters, which subclasses may override. The agent option is held as a
 * target-dependent parameter, so its value is built by createTargetParameter only when resolved
 * against a target environment request. That step validates the agent path and, for local runs,
 * the kernel variables. It then stores the settings and the AgentConfiguration in the
 * configuration's user data under the two keys.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.execution.Executor
import com.intellij.execution.Platform
import com.intellij.execution.configurations.JavaParameters
import com.intellij.execution.configurations.JavaTargetDependentParameters
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.target.TargetEnvironmentRequest
import com.intellij.execution.target.java.JavaTargetParameter
import com.intellij.execution.target.local.LocalTargetEnvironmentRequest
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.DefaultProfilerExecutorGroup
import com.intellij.profiler.linux.HasInvalidVariables
import com.intellij.profiler.linux.KernelVariable
import com.intellij.profiler.linux.KernelVariablesChangeRequiredException
import com.intellij.profiler.linux.checkKernelVariablesOnLinuxOnly
import com.intellij.profiler.ultimate.JavaProfilerConfigurationExtension
import com.intellij.profiler.ultimate.async.configurations.AgentOptions
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerStarter
import java.util.function.Function

private val LOG = Logger.getInstance(AsyncProfilerConfigurationExtensionBase::class.java)

abstract class AsyncProfilerConfigurationExtensionBase : JavaProfilerConfigurationExtension<AgentConfiguration>() {

  // Applicable when AsyncProfilerStarter accepts the configuration, and always on Windows whatever
  // the starter says.
  override fun isApplicableFor(configuration: RunConfigurationBase<*>): Boolean =
    AsyncProfilerStarter.canRun(configuration) || SystemInfo.isWindows

  final override fun <T : RunConfigurationBase<*>> updateJavaParameters(configuration: T, params: JavaParameters,
                                                                        runnerSettings: RunnerSettings?, executor: Executor) {
    // This overload takes the runner settings, not the configuration. If it fails, or no async
    // settings exist for the executor, the JVM parameters stay unchanged.
    if (!isApplicableFor(runnerSettings)) {
      return
    }
    val settings = getSettings(executor) ?: return
    doUpdateJavaParameters(configuration, settings, params)
  }

  // Null when there is no executor group, no settings registered for the executor id, or a state
  // of another type, because the safe cast yields null for those.
  protected open fun getSettings(executor: Executor): AsyncProfilerConfigurationStateBase? =
    DefaultProfilerExecutorGroup.getInstance()?.getRegisteredSettings(executor.id)?.state as? AsyncProfilerConfigurationStateBase

  /** The agent's command at the process's start: start recording. */
  protected open fun getMainCommand(): AgentOptions.MainCommand = AgentOptions.MainCommand.Start

  // The default resolves the target-dependent parameters for local execution and appends the
  // results to the VM options.
  protected open fun <T : RunConfigurationBase<*>> doUpdateJavaParameters(configuration: T, settings: AsyncProfilerConfigurationStateBase,
                                                                          params: JavaParameters) {
    val vmParameters = makeProfilerAgentParameters(configuration, settings)
    params.vmParametersList.addAll(vmParameters.toLocalParameters())
  }

  // The lambda is only stored here, so validation errors and user-data writes happen when the
  // parameters are resolved, not when this returns.
  protected fun <T : RunConfigurationBase<*>> makeProfilerAgentParameters(configuration: T,
                                                                          settings: AsyncProfilerConfigurationStateBase): JavaTargetDependentParameters {
    val profilerParameters = JavaTargetDependentParameters()
    profilerParameters.addParameter(Function { request -> createTargetParameter(request, settings, configuration) })
    return profilerParameters
  }

  private fun <T : RunConfigurationBase<*>> createTargetParameter(request: TargetEnvironmentRequest,
                                                                  settings: AsyncProfilerConfigurationStateBase,
                                                                  configuration: T): JavaTargetParameter {
    // a null platform means the profiled process runs locally
    val targetPlatform = if (request is LocalTargetEnvironmentRequest) null else request.targetPlatform.platform

    val nativeAgentPath = getNativeAgentPath(settings, targetPlatform)
    // validateAgentPath returns an exception rather than throwing it; a non-null result aborts
    // parameter resolution.
    validateAgentPath(nativeAgentPath, configuration.project, settings)?.let { throw it }

    // Kernel variables are checked only for local runs; a remote target's kernel is not inspected
    // here.
    if (targetPlatform == null) {
      val validationResult = checkKernelVariablesOnLinuxOnly(AsyncProfilerConfigurationExtensionBase.requiredKernelVariables)
      if (validationResult is HasInvalidVariables) {
        throw KernelVariablesChangeRequiredException(validationResult, configuration.project)
      }
    }
    val agentPath = tryToHandleSpacesInAgentPath(nativeAgentPath)
    // Remote targets get options for their own platform; local runs use the platform of the
    // running IDE.
    val options = settings.agentOptions(targetPlatform ?: Platform.current())
    configuration.putUserData(profilerConfigurationStateKey, settings)
    val agentConfiguration = AgentConfiguration(agentPath, options, configuration.name, configuration.project)
    configuration.putUserData(profilerParametersKey, agentConfiguration)
    val dumpFile = agentConfiguration.resultSnapshot.dumpFile
    // The agent arguments end with the dump path. Trimming it off below lets that path be resolved
    // separately on the target; for arguments ending in D, the fixed part is "=" plus the
    // arguments without D.
    val agentArgs = options.agentArgs(false, getMainCommand(), dumpFile)
    // This string is only logged; the parameter actually passed is assembled by the builder below.
    val vmParameters = "-agentpath:$agentPath=$agentArgs"
    LOG.info("start profiler from run configuration, add VM parameters: $vmParameters")
    val dumpLocalPath = dumpFile.canonicalPath
    // the agent path and the trailing dump path are resolved against the target, the rest is passed as is
    return JavaTargetParameter.Builder(setOf(nativeAgentPath), setOf(dumpLocalPath))
      .fixed("-agentpath:")
      .resolved(nativeAgentPath)
      .fixed("=" + StringUtil.trimEnd(agentArgs, dumpLocalPath))
      .resolved(dumpLocalPath)
      .build()
  }

  override val profilerParametersKey: Key<AgentConfiguration> = PROFILER_AGENT_CONFIGURATION_KEY

  companion object {
    val PROFILER_AGENT_CONFIGURATION_KEY: Key<AgentConfiguration> = Key.create("async.profiler.agent.configuration")

    /**
     * Each predicate parses the current value with toInt, so a non-numeric value throws
     * NumberFormatException. perf_event_paranoid passes at 1 or less; kptr_restrict passes only at
     * 0.
     */
    val requiredKernelVariables: List<KernelVariable> = listOf(
      KernelVariable("perf_event_paranoid", "1") { value -> value.toInt() <= 1 },
      KernelVariable("kptr_restrict", "0") { value -> value.toInt() == 0 }
    )
  }
}
