package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.openapi.diagnostic.Logger
import com.intellij.profiler.LineByLineParser
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader

class JVMDTraceProfilerProcessOnDTraceStoppedParserClosure2x1(
  private val threads: MutableList<ThreadInfo>,
  private val methods: MutableList<MemoryRangeWithData<CompiledMethod>>,
  private val reader: JavaCachingStackElementReader,
) : LineByLineParser() {
  /**
   * Only counted; unloaded methods are never removed from the methods list.
   */
  var unloads = 0

  // Each line has the form "<timestamp> <event> <data>"
  override fun consumeLine(line: String) {
    val timeStamp = line.substringBefore(' ')
    // A line with no space leaves rest empty, so the data substring below throws inside the try
    // block and is only logged.
    val rest = line.substringAfter(' ', "")
    val event = rest.substringBefore(' ')
    try {
      // Taken from the full line, so data starts after the timestamp and event; a line with no
      // data throws here and is only logged.
      val data = line.substring(timeStamp.length + 1 + event.length + 1)
      when (event) {
        "method_unload:" -> ++unloads
        "thread:" -> threads.add(JVMDTraceProfilerProcess.parseThread(data))
        "method_load:" -> methods.add(reader.parseCompiledMethod(data))
      }
    }
    catch (e: Exception) {
      Logger.getInstance(JVMDTraceProfilerProcessOnDTraceStoppedParserClosure2x1::class.java).info("while parsing `$line`", e)
    }
  }
}
