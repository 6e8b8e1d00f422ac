/*
 * Reads the JIT event log file on a worker thread as a Callable. It fills thread and
 * compiled-method lists through EventLogParser, then bundles them into EventLogData.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader
import java.io.File
import java.util.concurrent.Callable

class ReadJitEventLog(val process: JVMDTraceProfilerProcess) : Callable<JVMDTraceProfilerProcess.Companion.EventLogData> {
  override fun call(): JVMDTraceProfilerProcess.Companion.EventLogData {
    val reader = JavaCachingStackElementReader.getInstance(process.project)
    val threads = ArrayList<ThreadInfo>()
    val methods = ArrayList<MemoryRangeWithData<CompiledMethod>>()
    // EventLogParser logs lines that fail to parse and skips them, so the lists can come back
    // partial or empty.
    EventLogParser(this, threads, methods, reader).readLargeFile(File(process.jitLogFilePath), process.dumpReadIndicator as ProgressIndicator)
    return JVMDTraceProfilerProcess.Companion.EventLogData(MemoryRangesStorage(methods, 500), threads)
  }
}
