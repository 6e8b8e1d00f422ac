package com.intellij.profiler.ultimate

import com.intellij.execution.process.NopProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.isProcessAlive
import com.intellij.util.concurrency.AppExecutorUtil
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Unlike a regular [ProfilerProcessCommunicator], this one doesn't start or terminate the profiled application;
 * instead it assumes that the profiler will be *attached* to an already running process.
 *
 * It has to be disposed manually. This doesn't affect the process itself but releases the channel
 * which is used to monitor the process for liveness (see [targetTerminationWaiter])
 * and the [targetProcessHandler] which allows to communicate from the target to the client during the profiling.
 */
internal class AttachedToAlreadyRunningProcessCommunicator(
    override val targetProcess: AttachableTargetProcess,
) : ProfilerProcessCommunicator<AttachableTargetProcess> {
    /**
     * Stands in for the attached process, whose lifecycle this communicator doesn't own; notified
     * at once so listeners see a started process.
     */
    override val targetProcessHandler: ProcessHandler = NopProcessHandler().apply { startNotify() }

    override val targetProcessId: Int
        get() = targetProcess.pid

    /**
     * Runs on the scheduler; once the pid is gone it destroys the handler so listeners learn of
     * termination.
     */
    private val isAliveChecker = {
        if (!targetProcessId.isProcessAlive()) {
            targetProcessHandler.destroyProcess()
            // Throwing makes scheduleWithFixedDelay stop further runs; the ControlFlowException
            // marker keeps it from being logged as an error.
            throw object : Exception(), ControlFlowException {}
        }
    }

    /**
     * Polls every 300 ms, starting 300 ms after construction.
     */
    private val targetTerminationWaiter: ScheduledFuture<*> =
        AppExecutorUtil.getAppScheduledExecutorService()
            .scheduleWithFixedDelay(isAliveChecker, 300, 300, TimeUnit.MILLISECONDS)

    override fun dispose() {
        // Stops polling only; the target process keeps running.
        targetTerminationWaiter.cancel(true)
    }
}
