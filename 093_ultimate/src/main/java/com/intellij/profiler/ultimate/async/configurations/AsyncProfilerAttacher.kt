/*
 * Attaches the async profiler agent to a running process, using the settings in the configuration
 * state passed to the constructor. Each attach first finds the native agent path, then validates
 * it, then checks the required kernel variables. Only after all three checks pass does it start
 * the attach. A failing step returns a rejected promise rather than throwing, so callers get every
 * error through the returned promise.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.execution.ExecutionException
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.configurations.ProfilerAttacher
import com.intellij.profiler.linux.HasInvalidVariables
import com.intellij.profiler.linux.KernelVariablesChangeRequiredException
import com.intellij.profiler.linux.checkKernelVariablesOnLinuxOnly
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.async.AgentConfiguration
import com.intellij.profiler.ultimate.async.AsyncProfilerConfigurationExtensionBase
import com.intellij.profiler.ultimate.async.AsyncProfilerProcess
import com.intellij.profiler.ultimate.async.getNativeAgentPath
import com.intellij.profiler.ultimate.async.tryToHandleSpacesInAgentPath
import com.intellij.profiler.ultimate.async.validateAgentPath
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

class AsyncProfilerAttacher(private val state: AsyncProfilerConfigurationStateBase) : ProfilerAttacher {
  override fun attachTo(targetProcess: AttachableTargetProcess, project: Project): Promise<out ProfilerProcess<out AttachableTargetProcess>> {
    val agentPath = try {
      getNativeAgentPath(state)
    }
    catch (e: ExecutionException) {
      // A null exception message falls back to a generic unknown-reason text, and the target's
      // short name is added to the final error.
      val description = e.message ?: profilerMessage("profiler.cant.attach.unknown.reason")
      val errorMessage = profilerMessage("profiler.cant.attach.error", targetProcess.shortName, description)
      return AsyncPromise<ProfilerProcess<out AttachableTargetProcess>>().apply { setError(errorMessage) }
    }

    // A non-null result from validateAgentPath is the rejection reason, while null lets the attach
    // go on.
    validateAgentPath(agentPath, project, state)?.let { return Promises.rejectedPromise(it) }

    val validationResult = checkKernelVariablesOnLinuxOnly(AsyncProfilerConfigurationExtensionBase.requiredKernelVariables)
    // Only a HasInvalidVariables result stops the attach, and it is wrapped together with the
    // project in the rejection.
    if (validationResult is HasInvalidVariables) {
      return Promises.rejectedPromise(KernelVariablesChangeRequiredException(validationResult, project))
    }

    // The unchanged path is the one validated above; only the copy placed in the agent
    // configuration goes through the space handling.
    return AsyncProfilerProcess.attach(
      targetProcess,
      state,
      AgentConfiguration(
        agentPath = tryToHandleSpacesInAgentPath(agentPath),
        agentOptions = state.agentOptions(),
        processName = targetProcess.shortName,
        project = project),
      120000,
      project
    )
  }
}
