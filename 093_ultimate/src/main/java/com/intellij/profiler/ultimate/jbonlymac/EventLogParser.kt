package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.profiler.LineByLineParser
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader

/**
 * Parses lines of the form `<timestamp> <event> <data>` from the JIT event log.
 */
class EventLogParser(private val owner: ReadJitEventLog,
                     private val threads: MutableList<ThreadInfo>,
                     private val methods: MutableList<MemoryRangeWithData<CompiledMethod>>,
                     private val reader: JavaCachingStackElementReader)
  : LineByLineParser() {

  var unloads = 0

  override fun consumeLine(line: String) {
    val timeStamp = line.substringBefore(' ')
    // For "12 thread: x", timeStamp is "12" and event is "thread:". A line with no space gives an
    // empty event, and the data substring below throws inside the try.
    val event = line.substringAfter(' ', "").substringBefore(' ')

    try {
      // A line with only a timestamp and event and no data part throws here and is logged below
      // instead of aborting the whole read.
      val data = line.substring(timeStamp.length + 1 + event.length + 1)
      when (event) {
        "method_unload:" -> ++unloads
        "thread:" -> threads += JVMDTraceProfilerProcess.parseThread(data)
        "method_load:" -> {
          val m = reader.parseCompiledMethod(data)
          methods += m
        }
      }
    } catch (e: Exception) {
      owner.process.LOG.info("while parsing `$line`", e)
    }
  }
}
