/*
 * A shared view of a profiled target: its handler, its process object and an optional pid.
 * Stopping is offered only when the pid is known.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.Disposable
import com.intellij.profiler.api.ProfilerTargetProcess

interface ProfilerProcessCommunicator<out TargetProcess : ProfilerTargetProcess> : Disposable {
  val targetProcessHandler: ProcessHandler
  val targetProcess: TargetProcess
  val targetProcessId: Int?
  fun canBeStopped(): Boolean = targetProcessId != null
}
