/*
 * Stops the running flight recording in the target VM and reads the dump it produces, as a task
 * run with a progress indicator. Inside safeVMAttach it disposes the process's communicator, moves
 * the process to the reading-data state and sends JFR.stop with the recording's name. On the
 * expected reply it reads the prepared dump file and publishes the read result as the new state. A
 * throwable returned by safeVMAttach is logged and turns the state into a profiler error.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.ultimate.execJCmd
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.safeVMAttach
import sun.tools.attach.HotSpotVirtualMachine

internal class StopRecordingAndReadDump(
    private val doStopTask: JFRProfilerProcessDoStopClosure
) : (ProgressIndicator) -> Unit {
    override fun invoke(indicator: ProgressIndicator) {
        val throwable = safeVMAttach(doStopTask.targetProcessId) { vm: HotSpotVirtualMachine ->
            indicator.checkCanceled()
            // execute the command and wait for the response.
            Disposer.dispose(doStopTask.process.communicator)
            // The state changes to reading before the stop command is sent, so listeners see it
            // while the command is waiting.
            doStopTask.process.changeStateAndNotifyAsync(ReadingData)
            val dumpFile = doStopTask.process.recordingConfiguration.dumpFile
            // The name is quoted so that a name containing spaces stays a single argument.
            val stopCommand =
                listOf(
                    "JFR.stop",
                    "name=\"${doStopTask.process.recordingConfiguration.name}\""
                )
            JFRProfilerProcess.logger.info("stop profiler command: $stopCommand")
            val response = vm.execJCmd(stopCommand)
            // Checked again after the jcmd call, which can take a while, so a cancellation during
            // that call stops the task before the dump is read.
            indicator.checkCanceled()

            // handle the response (successful if it contains the proper message)
            if (response.contains("Stopped recording")) {
                JFRProfilerProcess.logger.info("doStop, targetPid: ${doStopTask.targetProcessId}, dumpFile: ${dumpFile.absolutePath}")
                val readResult = doStopTask.process.readPreparedDumpAndReportStatistics(dumpFile, indicator)
                doStopTask.process.changeStateAndNotifyAsync(readResult)
            } else {
                throw IllegalStateException(profilerMessage("jfr.unexpected.response", "JFR.stop", response))
            }
        }
        if (throwable != null) {
            JFRProfilerProcess.logger.error(throwable)
            doStopTask.process.changeStateAndNotifyAsync(ProfilerError(profilerMessage("jfr.cant.stop.profiler")))
        }
    }

}
