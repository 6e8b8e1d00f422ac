/*
 * Tracks a process that was already running when profiling attached, giving it a handler that has
 * no real process behind it. A background task checks every 300 ms whether the pid is still alive,
 * and dispose cancels that task.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.process.NopProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.isProcessAlive
import com.intellij.util.concurrency.AppExecutorUtil
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class AttachedToAlreadyRunningProcessCommunicator(
  override val targetProcess: AttachableTargetProcess
) : ProfilerProcessCommunicator<AttachableTargetProcess> {

  override val targetProcessHandler: ProcessHandler = NopProcessHandler().also { it.startNotify() }

  override val targetProcessId: Int
    get() = targetProcess.pid

  // Destroys the handler and stops the periodic check once the target process is gone
  private val isAliveChecker = {
    if (!targetProcessId.isProcessAlive()) {
      targetProcessHandler.destroyProcess()
      // scheduleWithFixedDelay suppresses every later run of a task that throws, so this exception
      // is what ends the polling.
      throw Exception()
    }
  }

  private val targetTerminationWaiter: ScheduledFuture<*> = AppExecutorUtil.getAppScheduledExecutorService().scheduleWithFixedDelay(isAliveChecker, 300, 300, TimeUnit.MILLISECONDS)

  override fun dispose() {
    targetTerminationWaiter.cancel(true)
  }
}
