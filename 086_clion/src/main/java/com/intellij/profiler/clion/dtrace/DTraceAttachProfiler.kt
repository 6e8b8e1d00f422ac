/*
 * Offers DTrace as an attach option for a local native process. Checks run in order: the OS must
 * be macOS, then the DTrace settings must validate, and only then is
 * CPPDTraceProfilerProcess.attach called. Each failure is returned as a rejected promise rather
 * than thrown.
 */
package com.intellij.profiler.clion.dtrace

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.api.AttachFailedException
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.XLocalAttachProfiler
import com.intellij.profiler.clion.NativeTargetProcess
import com.intellij.profiler.clion.profilerMessage
import com.intellij.profiler.clion.validateDTraceSettings
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

class DTraceAttachProfiler(processInfo: ProcessInfo) : XLocalAttachProfiler {

  override val profilerDisplayName = "DTrace profiler"

  override val targetProcess = NativeTargetProcess(processInfo)

  override fun attachProfiler(project: Project): Promise<out ProfilerProcess<out AttachableTargetProcess>> {
    // Any OS other than macOS is rejected with AttachFailedException before the settings are read.
    if (!SystemInfo.isMac) {
      return Promises.rejectedPromise(AttachFailedException(profilerMessage("profiler.exception.not.supported.so")))
    }
    // A non-null result means the settings are unusable, and it is passed on unchanged as the
    // rejection.
    val e = validateDTraceSettings(project)
    if (e != null) {
      return Promises.rejectedPromise(e)
    }
    val option = PerformInBackgroundOption.DEAF
    // 10000 ms, that is 10 seconds.
    val timeoutInMilliseconds = 10000
    return CPPDTraceProfilerProcess.attach(targetProcess, option, timeoutInMilliseconds, project)
  }

}
