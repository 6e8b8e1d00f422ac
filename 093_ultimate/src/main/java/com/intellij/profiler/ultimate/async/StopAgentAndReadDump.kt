/*
 * Stops a running profiler agent in the target process and loads the dump it writes, with state
 * changes on the profiler process marking each stage. When invoked with a progress indicator, it
 * sets ReadingData, attaches the agent with a stop command aimed at a new temp file, then turns
 * the attach result into either an error state or a dump read.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.io.FileUtil
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.AttachFailed
import com.intellij.profiler.ultimate.Canceled
import com.intellij.profiler.ultimate.NoSuchProcess
import com.intellij.profiler.ultimate.TimeOut
import com.intellij.profiler.ultimate.attachAgent

class StopAgentAndReadDump(private val stopAction: AsyncProfilerStopAction) : (ProgressIndicator) -> Unit {
  override fun invoke(indicator: ProgressIndicator) {
    val profilerProcess = stopAction.process
    profilerProcess.targetTerminationWaiter?.dispose()

    profilerProcess.changeStateAndNotifyAsync(ReadingData)

    var resultDump = FileUtil.createTempFile("asyncprofiler", "dump", true)
    val (agentPath, agentOptions, onTargetTerminatedResultDump) = profilerProcess.agentConfiguration
    val stopResult = attachAgent(
      processId = profilerProcess.targetProcess.pid,
      agentPath = agentPath,
      command = agentOptions.stopAgent(resultDump),
      attachTimeout = -1,
      indicator = indicator)

    val error = when (stopResult) {
      is Canceled -> return // cancel task
      is NoSuchProcess -> {
        // ok, take dump from target terminate
        resultDump = onTargetTerminatedResultDump
        null
      }
      is AttachFailed -> "Can't stop profiler, jattach output:\n" + stopResult.message
      is TimeOut -> "Stop command timeout"
      else -> null
    }
    // Canceled returned earlier with no new state, so the process stays in ReadingData.
    if (error != null) {
      profilerProcess.changeStateAndNotifyAsync(ProfilerError(error))
      return
    }

    // Only the dump read is timed, not the stop command.
    val readStartTimestamp = System.currentTimeMillis()
    val readState = profilerProcess.readPreparedDump(resultDump, indicator)
    ProfilerUsageTriggerCollector.reportSnapshotGenerated(
      fileSize = resultDump.length(),
      generationDuration = System.currentTimeMillis() - readStartTimestamp,
      profilerConfigurationId = profilerProcess.profilerConfiguration.configurationTypeId
    )
    profilerProcess.changeStateAndNotifyAsync(readState)
  }
}
