/*
 * Provides thread dumps by running the extracted jattach binary against a process id, and reports
 * itself available only when that binary is present locally.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.impl.ThreadDumpProvider
import com.intellij.execution.util.ExecUtil
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerLibrary

internal class JAttachThreadDumpProvider : ThreadDumpProvider() {
  override fun dumpThreads(pid: String): String? {
    val jattachCmd = GeneralCommandLine(AsyncProfilerExtractor.jattachPath, pid, "threaddump")
    val output = ExecUtil.execAndGetOutput(jattachCmd)
    // A non-zero exit returns null rather than partial output, and stderr is never returned.
    return if (output.exitCode == 0) output.stdout else null
  }

  override fun isAvailable() = AsyncProfilerExtractor.isAvailableLocally(AsyncProfilerLibrary.JATTACH)
}
