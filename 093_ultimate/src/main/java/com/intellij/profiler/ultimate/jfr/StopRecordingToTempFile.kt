/*
 * Another form of the JFR stop flow, run as a function of a progress indicator. It attaches to
 * task.targetProcessId, disposes the communicator, switches to ReadingData and sends CMD_STOP
 * naming the recording and a temp file. If the reply contains STOPPED_MESSAGE, it reads the dump
 * with readPreparedDumpAndReportStatistics and publishes the result. Otherwise it reports the
 * reply through the task's onUnexpectedError.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.io.FileUtil
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.ultimate.profilerMessage
import sun.tools.attach.HotSpotVirtualMachine

/**
 * Implements (ProgressIndicator) -> Unit, so it can be passed wherever such a function is
 * expected.
 */
internal class StopRecordingToTempFile(private val task: StopRecordingRunnable) : (ProgressIndicator) -> Unit {
    override fun invoke(indicator: ProgressIndicator) {

        // The second argument receives attach failures; the block runs only with an attached
        // HotSpotVirtualMachine.
        JFRProfilerProcess.safeVMAttach(
            task.targetProcessId,
            { task.onUnexpectedError(it) }
        ) { it: HotSpotVirtualMachine ->
            indicator.checkCanceled()

            task.profilerProcess.communicator.dispose()

            // The state becomes ReadingData before the stop command, so listeners see reading
            // while JFR writes the file.
            task.profilerProcess.changeStateAndNotifyAsync(ReadingData)

            // The third argument asks FileUtil to delete the file when the JVM exits.
            val dumpFile = FileUtil.createTempFile("javaFlightRecorder", ".jfr", true)

            val command = listOf(
                com.intellij.profiler.ultimate.jfr.JFRProfilerProcess.Companion.CMD_STOP,
                "name=\"${task.profilerProcess.recordingConfiguration.name}\"",
                "filename=\"${dumpFile.absolutePath}\""
            )
            task.profilerProcess.LOG.info(("stop profiler command: $command"))
            // The parts are joined with spaces into one diagnostic command string; the quotes keep
            // a path containing spaces as a single argument.
            val stop = JFRProfilerProcess.execCommand(it, command.joinToString(" "))
            // Cancellation is checked again after the command, so a cancelled stop does not go on
            // to read the dump.
            indicator.checkCanceled()

            if (stop.contains(com.intellij.profiler.ultimate.jfr.JFRProfilerProcess.Companion.STOPPED_MESSAGE)) {

                // Reading and statistics reporting run here on the attaching thread, before the
                // new state is published.
                val readResult =
                    task.profilerProcess.readPreparedDumpAndReportStatistics(dumpFile, indicator)
                task.profilerProcess.changeStateAndNotifyAsync(readResult)
            } else {
                // The error message carries the command name and the raw reply text.
                task.onUnexpectedError(
                    IllegalStateException(
                        profilerMessage(
                            "jfr.unexpected.response",
                            com.intellij.profiler.ultimate.jfr.JFRProfilerProcess.Companion.CMD_STOP,
                            stop
                        )
                    )
                )
            }
        }
    }
}
