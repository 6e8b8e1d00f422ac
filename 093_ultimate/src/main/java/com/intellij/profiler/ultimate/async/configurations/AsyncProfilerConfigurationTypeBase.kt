/*
 * Base configuration type for async-profiler. It is available only on macOS and Linux and supplies
 * the settings UI, the starter and an attacher that loads the agent into a running process. The
 * attacher runs its checks in order: it resolves the agent path, validates it, checks kernel
 * variables, then rejects JVMs whose arguments schedule a debugger agent. It returns a failed
 * promise at the first check that fails, so nothing is attached unless every check passes. Only
 * after all checks does it compute the agent options and call AsyncProfilerProcess.attach with
 * 120_000.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.execution.ExecutionException
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.configurations.ProfilerAttacher
import com.intellij.profiler.linux.HasInvalidVariables
import com.intellij.profiler.linux.KernelVariablesChangeRequiredException
import com.intellij.profiler.linux.checkKernelVariablesOnLinuxOnly
import com.intellij.profiler.ultimate.JavaProfilerConfigurationType
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.profiler.ultimate.JvmProfilerStarter
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.async.AgentConfiguration
import com.intellij.profiler.ultimate.async.AsyncProfilerConfigurationExtensionBase
import com.intellij.profiler.ultimate.async.AsyncProfilerProcess
import com.intellij.profiler.ultimate.async.containsScheduledDebuggerAgent
import com.intellij.profiler.ultimate.async.getNativeAgentPath
import com.intellij.profiler.ultimate.async.tryToHandleSpacesInAgentPath
import com.intellij.profiler.ultimate.async.validateAgentPath
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

abstract class AsyncProfilerConfigurationTypeBase : JavaProfilerConfigurationType<AsyncProfilerConfigurationStateBase>() {

  override fun isAvailable(): Boolean = SystemInfo.isMac || SystemInfo.isLinux

  open fun isAvailableForTarget(): Boolean = true

  override fun createConfigurable(state: AsyncProfilerConfigurationStateBase): UnnamedConfigurable =
    AsyncProfilerConfigurable(state)

  override fun createAttacher(state: AsyncProfilerConfigurationStateBase) : ProfilerAttacher {
    return object : ProfilerAttacher {
      override fun attachTo(targetProcess: AttachableTargetProcess, project: Project): Promise<out ProfilerProcess<out AttachableTargetProcess>> {
        val agentPath : String
        try {
          // If the path can't be resolved, the attacher returns an error promise. Its message
          // names the target's short name and the exception message, or a generic reason when the
          // exception has none.
          agentPath = getNativeAgentPath(state)
        } catch (e: ExecutionException) {
          val errorDescription = e.message ?: profilerMessage("profiler.cant.attach.unknown.reason")
          val errorMessage = profilerMessage("profiler.cant.attach.error", targetProcess.shortName, errorDescription)
          return AsyncPromise<ProfilerProcess<AttachableTargetProcess>>().apply { setError(errorMessage) }
        }

        (validateAgentPath(agentPath, project, state))?.let { error ->
          return Promises.rejectedPromise(error)
        }

        // A HasInvalidVariables result rejects the attach with an exception that carries both that
        // result and the project.
        val kernelVariablesValidationResult = AsyncProfilerConfigurationExtensionBase.requiredKernelVariables.checkKernelVariablesOnLinuxOnly()
        if (kernelVariablesValidationResult is HasInvalidVariables) {
          return Promises.rejectedPromise(KernelVariablesChangeRequiredException(kernelVariablesValidationResult, project))
        }

        (targetProcess as? JavaTargetProcess)?.run {
          jvmArgs?.let {
            if (it.containsScheduledDebuggerAgent()) {
              val errorMessage = profilerMessage("profiler.cant.attach.error", pid, profilerMessage("profiler.cant.attach.scheduled.debugger"))
              return Promises.rejectedPromise(ExecutionException(errorMessage))
            }
          }
        }

        // The path passes through tryToHandleSpacesInAgentPath before use, and the options come
        // from agentOptions() with its default platform.
        val profilingConfiguration = AgentConfiguration(tryToHandleSpacesInAgentPath(agentPath), state.agentOptions(), targetProcess.shortName, project)
        return AsyncProfilerProcess.attach(targetProcess, state, profilingConfiguration, 120_000, project)
      }
    }
  }

  override fun createStarter(state: AsyncProfilerConfigurationStateBase): JvmProfilerStarter = AsyncProfilerStarter

  companion object {
    /**
     * Unlike AsyncProfilerConfigurationState.DEFAULT_OPTIONS, this default omits event=cpu.
     */
    const val DEFAULT_OPTIONS = "interval=10ms"
  }
}
