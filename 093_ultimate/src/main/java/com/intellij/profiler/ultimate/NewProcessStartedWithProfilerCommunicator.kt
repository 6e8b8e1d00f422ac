/*
 * Links the profiler to a process launched with the profiler already enabled, exposing the process
 * ID held by its target-process wrapper.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.ultimate.async.TargetProcessBase

class NewProcessStartedWithProfilerCommunicator(
  targetName: String,
  override val targetProcessHandler: BaseOSProcessHandler
) : ProfilerProcessCommunicator<AttachableTargetProcess> {
  override val targetProcess: TargetProcessBase = TargetProcessBase(targetProcessHandler, targetName)
  /**
   * Read through the wrapper on every access rather than cached.
   */
  override val targetProcessId get() = targetProcess.pid

  override fun dispose() = Unit
}
