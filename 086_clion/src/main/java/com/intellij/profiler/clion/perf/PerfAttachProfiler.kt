/*
 * Offers perf as an attach option for a local native process on Linux. The environment host is
 * resolved once and used for both checks and for the attach. Each check ends the call early with a
 * rejected promise.
 */
package com.intellij.profiler.clion.perf

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.api.AttachFailedException
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.XLocalAttachProfiler
import com.intellij.profiler.clion.NativeTargetProcess
import com.intellij.profiler.clion.ProfilerEnvironmentHostProvider
import com.intellij.profiler.clion.profilerMessage
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

class PerfAttachProfiler(processInfo: ProcessInfo) : XLocalAttachProfiler {

  override val profilerDisplayName = "Perf profiler"

  override val targetProcess = NativeTargetProcess(processInfo)

  override fun attachProfiler(project: Project): Promise<out ProfilerProcess<out AttachableTargetProcess>> {
    // Any OS other than Linux is rejected before the environment host is resolved.
    if (!SystemInfo.isLinux) {
      return Promises.rejectedPromise(AttachFailedException(profilerMessage("profiler.exception.not.supported.so")))
    }
    val environmentHost = ProfilerEnvironmentHostProvider.getEnvironmentHost(project)
    // The perf settings are checked before the kernel variables, so only the first failure is
    // reported.
    PerfUtils.validatePerfSettings(environmentHost, project)?.let { return Promises.rejectedPromise(it) }
    PerfUtils.validateKernelVariables(environmentHost, project)?.let { return Promises.rejectedPromise(it) }
    val backgroundOption = PerformInBackgroundOption.DEAF
    // No timeout is passed here; the attach is left entirely to PerfUtils.
    return PerfUtils.attachPerfProfiler(targetProcess, backgroundOption, environmentHost, project)
  }
}
