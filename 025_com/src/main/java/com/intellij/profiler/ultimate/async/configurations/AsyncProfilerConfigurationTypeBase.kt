/*
 * Common behaviour of async-profiler configuration types: availability on Mac and Linux, a
 * settings UI, and a fixed starter for launched JVMs. For running processes, createAttacher works
 * in order. It resolves the native agent path, validates it and checks the required Linux kernel
 * variables. It then builds the agent configuration from the path and state.agentOptions() and
 * passes it to AsyncProfilerProcess.attach. A failing step returns a rejected promise instead of
 * throwing, so callers see these errors through the promise.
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
import com.intellij.profiler.ultimate.JvmProfilerStarter
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.async.AgentConfiguration
import com.intellij.profiler.ultimate.async.AsyncProfilerConfigurationExtensionBase
import com.intellij.profiler.ultimate.async.AsyncProfilerProcess
import com.intellij.profiler.ultimate.async.getNativeAgentPath
import com.intellij.profiler.ultimate.async.tryToHandleSpacesInAgentPath
import com.intellij.profiler.ultimate.async.validateAgentPath
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.rejectedPromise

abstract class AsyncProfilerConfigurationTypeBase : JavaProfilerConfigurationType<AsyncProfilerConfigurationStateBase>() {
  /**
   * Subclasses may override this; AsyncProfilerConfigurationType returns true on every platform.
   */
  override fun isAvailable(): Boolean = SystemInfo.isMac || SystemInfo.isLinux

  override fun isAvailableForTarget(): Boolean = true

  override fun createConfigurable(state: AsyncProfilerConfigurationStateBase): UnnamedConfigurable {
    return AsyncProfilerConfigurable(state)
  }

  override fun createAttacher(state: AsyncProfilerConfigurationStateBase): ProfilerAttacher {
    return object : ProfilerAttacher {
      override fun attachTo(
        targetProcess: AttachableTargetProcess,
        project: Project
      ): Promise<out ProfilerProcess<out AttachableTargetProcess>> {
        // getNativeAgentPath may throw ExecutionException. A null message falls back to a generic
        // reason, and the result is wrapped with the target's short name in an already-failed
        // promise.
        val agentPathValue = try {
          state.getNativeAgentPath()
        }
        catch (e: ExecutionException) {
          val message = e.message ?: profilerMessage("profiler.cant.attach.unknown.reason")
          return AsyncPromise<ProfilerProcess<AttachableTargetProcess>>().apply {
            setError(profilerMessage("profiler.cant.attach.error", targetProcess.shortName, message))
          }
        }
        // A non-null result from validateAgentPath is the error, and it stops the attach before
        // the kernel checks.
        validateAgentPath(agentPathValue, project, state)?.let { return rejectedPromise(it) }

        // kernel variables
        val violatingKernelVariables =
          checkKernelVariablesOnLinuxOnly(AsyncProfilerConfigurationExtensionBase.requiredKernelVariables)
        // Only HasInvalidVariables blocks the attach; the exception carries the offending
        // variables and the project.
        if (violatingKernelVariables is HasInvalidVariables) {
          return rejectedPromise(
            KernelVariablesChangeRequiredException(violatingKernelVariables, project))
        }

        // The path goes through tryToHandleSpacesInAgentPath before being combined with the option
        // string, such as "jfr,event=cpu,interval=1ms".
        val agentConfiguration = AgentConfiguration(agentPathValue.tryToHandleSpacesInAgentPath(), state.agentOptions(), targetProcess.shortName)

        return AsyncProfilerProcess.attach(targetProcess,
                                           state,
                                           agentConfiguration,
                                           120000,
                                           project)
      }
    }
  }

  override fun createStarter(state: AsyncProfilerConfigurationStateBase): JvmProfilerStarter = AsyncProfilerStarter

  companion object {
    const val DEFAULT_OPTIONS = "interval=1ms"
  }
}
