/*
 * Stops a running JFR recording in the target JVM. Under the process's dump-read indicator it
 * attaches to the target pid and switches the process to ReadingData. It then sends JFR.stop
 * naming the recording and a new temp file. If the reply confirms the stop, it reads that file and
 * publishes the result as the new state. Failures while attaching and unexpected replies go to
 * onUnexpectedError.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.util.io.FileUtil
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.ultimate.async.TargetProcessBase
import com.intellij.profiler.ultimate.profilerMessage

internal class StopRecordingRunnable(
  private val process: JFRProfilerProcess,
  private val onUnexpectedError: (Exception) -> Unit,
) : Runnable {
  override fun run() {
    process.runUnderDumpReadIndicator { indicator ->
      JFRProfilerProcess.safeVMAttach(
        (process.targetProcess as TargetProcessBase).pid,
        { onUnexpectedError(it) },
      ) { vm ->
        indicator.checkCanceled()
        process.targetTerminationWaiter?.dispose()
        process.changeStateAndNotifyAsync(ReadingData)
        // The third argument asks FileUtil to delete the file when the JVM exits.
        val dumpFile = FileUtil.createTempFile("javaFlightRecorder", ".jfr", true)
        val stopCommand = "JFR.stop"
        // Joined with spaces this reads JFR.stop name="<recording>" filename="<temp path>"; the
        // quotes keep a path containing spaces as one argument.
        val command = listOf(
          stopCommand,
          "name=\"${process.recordingConfiguration.name}\"",
          "filename=\"${dumpFile.absolutePath}\"",
        )
        process.LOG.info("stop profiler command: $command")
        val stop = JFRProfilerProcess.execCommand(vm, command.joinToString(" "))
        // Cancellation is checked again after the command returns, before the dump is read.
        indicator.checkCanceled()
        // Success is recognized only by this text in the reply; any other reply is reported along
        // with its raw text.
        if (stop.contains("Stopped recording")) {
          process.changeStateAndNotifyAsync(process.readPreparedDump(dumpFile, indicator))
        }
        else {
          onUnexpectedError(
            IllegalStateException(profilerMessage("jfr.unexpected.response", stopCommand, stop))
          )
        }
      }
    }
  }
}
