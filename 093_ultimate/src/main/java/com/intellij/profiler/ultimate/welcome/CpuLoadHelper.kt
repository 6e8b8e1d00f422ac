/*
 * Measures per-process CPU load as the growth of each process's cumulative CPU time between two
 * samples. On macOS the times come from parsing `/bin/ps` output; elsewhere they come from
 * `ProcessHandle`. Each `run` call takes a new sample and compares it with the sample kept from
 * the previous call, then stores the new one. The result is the CPU-time delta divided by the
 * wall-clock delta and by the processor count. The first call has no baseline and returns null, so
 * callers must call `run` repeatedly at intervals.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.util.ExecUtil
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.text.StringUtil
import java.util.function.IntPredicate
import kotlin.streams.asSequence

internal class CpuLoadHelper {

    /**
     * A timestamp of -1 marks that no sample has been taken yet; `run` checks this to decide
     * whether a result can be computed.
     */
    private var prev = Output(emptyList(), -1)

    private val availableProcessors = Runtime.getRuntime().availableProcessors()

    /** get CPU load for each process in [processIds] normalized from 0 to 1 */
    fun run(processIds: Set<Int>, timeoutInMilliseconds: Int): Map<Int, Double?>? {
        val command: OsDependentBatchCommand = if (SystemInfo.isMac) MacBatchCommand else JavaBatchCommand
        val next = Output(command.run(timeoutInMilliseconds) { it in processIds }, System.currentTimeMillis())

        // Example: a process using 500 ms of CPU over 1000 ms of wall time on 4 processors gives
        // 0.5 / 4 = 0.125.
        val result = if (prev.timestamp >= 0) {
            processIds.associateWith { pid -> calculateCpuLoad(pid, prev, next)?.let { it / availableProcessors } }
        }
        else null

        // The stored sample is replaced even on the first call, when the result is null, so the
        // next call has a baseline.
        prev = next
        return result
    }

    private fun calculateCpuLoad(pid: Int, prev: Output, next: Output): Double? {
        // A process missing from either sample gets a null load: without a baseline its lifetime
        // CPU time is not charged to this interval.
        val prevCpuTime = prev.getCpuTime(pid) ?: return null
        val nextCpuTime = next.getCpuTime(pid) ?: return null
        val cpuTime = nextCpuTime - prevCpuTime
        val wallTime = next.timestamp - prev.timestamp
        assert(wallTime > 0) { "timestamp is negative or 0 (actual vals is $wallTime)" }
        assert(cpuTime >= 0) { "cpu time is negative $cpuTime" }
        return cpuTime.toDouble() / wallTime
    }

    private data class Output(val cpuTimeTable: List<IntLongPair>, val timestamp: Long) {
        /**
         * This is a linear scan, and the first entry with a matching pid wins.
         */
        fun getCpuTime(pid: Int) = cpuTimeTable.firstOrNull { it.pid == pid }?.cpuTime
    }

    // avoid autoboxing
    private data class IntLongPair(val pid: Int, val cpuTime: Long)

    private interface OsDependentBatchCommand {
        fun run(timeoutInMilliseconds: Int, filter: IntPredicate = IntPredicate { true }): List<IntLongPair>
    }

    private object MacBatchCommand : OsDependentBatchCommand {
        override fun run(timeoutInMilliseconds: Int, filter: IntPredicate): List<IntLongPair> {
            val output = ExecUtil.execAndGetOutput(
                GeneralCommandLine("/bin/ps", "-a", "-x", "-o", "pid,cputime"), timeoutInMilliseconds
            )
            if (output.exitCode != 0) return emptyList()
            val lines = StringUtil.splitByLinesDontTrim(output.stdout)

            val header = lines[0]
            // Each row is split where the PID header ends: the text before that point is the pid
            // and the rest is cputime. For example, with header "  PID TIME" the split index is 2
            // + 3 = 5.
            val pidEnd = header.indexOf("PID") + 3 // index till column end
            val data = ArrayList<IntLongPair>(lines.size)
            // Minutes may have any number of digits, seconds must be 00 to 59, and hundredths are
            // two digits. Rows that do not match are skipped.
            val regex = """(\d+):([0-5]\d)\.(\d{2})""".toRegex()

            for (i in 1..<lines.size) {
                val line = lines[i]
                val pid = line.substring(0, pidEnd).trim().toInt()
                if (filter.test(pid)) {
                    val result = regex.matchEntire(line.substring(pidEnd).trim())
                    // to milliseconds
                    // minutes:seconds.hundredths
                    if (result != null && result.groupValues.size == 4) {
                        // Example: "1:02.50" gives (1 * 60 + 2) * 1000 + 50 * 10 = 62500 ms.
                        val cpuTime = (result.groupValues[1].toLong() * 60 + result.groupValues[2].toInt()) * 1000 + result.groupValues[3].toLong() * 10
                        data.add(IntLongPair(pid, cpuTime))
                    }
                }
            }
            return data
        }
    }

    private object JavaBatchCommand : OsDependentBatchCommand {
        override fun run(timeoutInMilliseconds: Int, filter: IntPredicate): List<IntLongPair> {
            // Processes whose total CPU duration is unavailable are dropped, so `calculateCpuLoad`
            // returns null for them.
            return ProcessHandle.allProcesses().asSequence().filter { p -> filter.test(p.pid().toInt()) }.mapNotNull { p ->
                val cpuTime = p.info().totalCpuDuration().orElse(null)?.toMillis()
                if (cpuTime == null) {
                    null
                }
                else {
                    IntLongPair(p.pid().toInt(), cpuTime)
                }
            }.toList()
        }
    }
}
