package com.intellij.profiler.ultimate.welcome

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.util.ExecUtil
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.text.StringUtil
import java.util.function.IntPredicate
import kotlin.streams.toList

/**
 * Helper class to get cpu load by pids
 */
internal class CpuLoadHelper {

  /**
   * Double - is the fraction of the total processor time spent by the process since the previous call.
   * Returns null on the first call, when there is no previous measurement.
   */
  @Throws(ExecutionException::class)
  fun run(
    processIds: Set<Int>,
    timeoutInMilliseconds: Int,
  ): Map<Int, Double?>? {
    // ps is used on macOS, and ProcessHandle on other systems; both report CPU time in
    // milliseconds.
    val os: OsDependentBatchCommand = if (SystemInfo.isMac) MacBatchCommand else JavaBatchCommand
    // get current cpu time
    val output = Output(os.run(timeoutInMilliseconds, filter = processIds::contains), System.currentTimeMillis())

    // The initial prev has timestamp -1, so the first call only records a baseline and returns
    // null.
    val result = if (prev.timestamp >= 0) {
      // Every requested pid gets an entry. A pid missing from the current sample maps to null.
      processIds.associateWith { pid ->
        calculateCpuLoad(pid, prev, output)?.div(availableProcessors)
      }
    }
    else {
      null
    }
    // The sample is stored even when result is null, so the next call has a baseline.
    prev = output
    return result
  }

  private var prev = Output(listOf(), -1)
  private data class Output(val cpuTimeTable: List<IntLongPair>, val timestamp: Long) {
    fun getCpuTime(pid: Int): Long? {
      return cpuTimeTable.firstOrNull { it.pid == pid }?.cpuTime
    }
  }

  private fun calculateCpuLoad(pid: Int, prev: Output, next: Output): Double? {
    val prevCpuTime = prev.getCpuTime(pid) ?: return null
    val nextCpuTime = next.getCpuTime(pid) ?: return null

    // A pid missing from the previous sample has no baseline for this interval, so it maps to null.
    val cpuTime = nextCpuTime - prevCpuTime
    val wallTime = next.timestamp - prev.timestamp
    assert(wallTime > 0) { "timestamp is negative or 0 (actual vals is $wallTime)" }
    assert(cpuTime >= 0) { "cpu time is negative $cpuTime" }

    // For example, 500 ms of CPU over 1000 ms of wall time gives 0.5. The caller divides this by
    // the processor count, so with 8 cores the result is 0.0625.
    return cpuTime.toDouble() / wallTime
  }

  internal data class IntLongPair(val pid: Int, val cpuTime: Long)

  private val availableProcessors = Runtime.getRuntime().availableProcessors()

  internal interface OsDependentBatchCommand {
    fun run(timeoutInMilliseconds: Int, filter: IntPredicate = IntPredicate { true }): List<IntLongPair>
  }

  internal object JavaBatchCommand : OsDependentBatchCommand {
    @Suppress("UNCHECKED_CAST")
    override fun run(timeoutInMilliseconds: Int, filter: IntPredicate): List<IntLongPair> {
      return ProcessHandle.allProcesses()
        .filter { filter.test(it.pid().toInt()) }
        .map { process ->
          // processes without available cpu time are mapped to null and dropped below
          val cpuDuration = process.info().totalCpuDuration()
          if (cpuDuration.isPresent) IntLongPair(process.pid().toInt(), cpuDuration.get().toMillis()) else null
        }
        .filter { it != null }
        .toList() as List<IntLongPair>
    }
  }

  private object MacBatchCommand : OsDependentBatchCommand {
    override fun run(timeoutInMilliseconds: Int, filter: IntPredicate): List<IntLongPair> {
      val output = ExecUtil.execAndGetOutput(
        GeneralCommandLine("/bin/ps", "-a", "-x", "-o", "pid,cputime"),
        timeoutInMilliseconds)

      // On failure every pid ends up mapped to null.
      if (output.exitCode != 0) {
        return emptyList()
      }

      val split = StringUtil.splitByLinesDontTrim(output.stdout)

      // the pid column ends where the "PID" header ends
      val locPid = split[0].indexOf("PID") + "PID".length

      val data = ArrayList<IntLongPair>(split.size)
      // This matches cputime as minutes:seconds.hundredths. For example, "2:05.37" becomes
      // (2*60+5)*1000 + 37*10 = 125370 ms. Any other format is skipped.
      val regex = "(\\d+):([0-5]\\d)\\.(\\d{2})".toRegex()
      for (i in 1..<split.size) {
        val line = split[i]
        // The pid is right-aligned, so the text up to the end of the header holds exactly the pid.
        val pid = line.substring(startIndex = 0, endIndex = locPid).trim().toInt()

        if (!filter.test(pid)) continue

        val found = regex.matchEntire(line.substring(locPid).trim())
        if (found != null && found.groupValues.size == 4) { // [whole match, minutes, seconds, hundredths]
          // cpu time in milliseconds
          data.add(IntLongPair(pid, (
              found.groupValues[1].toLong() * 60 +
              found.groupValues[2].toInt()) * 1000 +
              (found.groupValues[3].toLong() * 10L)))
        }
      }


      return data
    }
  }
}
