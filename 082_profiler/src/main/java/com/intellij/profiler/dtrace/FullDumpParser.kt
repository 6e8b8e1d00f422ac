package com.intellij.profiler.dtrace

import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.LineByLineParser
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.ThreadInfo

/**
 * Parses the whole dump a DTrace script prints after its stop marker: each chart starts with its title on a line of
 * its own (no indent), followed by aggregated stacks as [DTraceAggregatedDumpParser] reads them (thread line, frame
 * lines, count line). Each chart's tree is kept in [chartBuilders] under its title.
 */
class FullDumpParser<T : BaseCallStackElement>(
  private val threadInfoFactory: (String) -> ThreadInfo,
  private val stackElementFactory: (String) -> T
) : LineByLineParser() {
  val chartBuilders: MutableMap<String, DummyCallTreeBuilder<T>> = LinkedHashMap()

  private var current: DTraceAggregatedDumpParser<T>? = null

  override fun consumeLine(line: String) {
    if (line.isBlank()) return
    if (!line[0].isWhitespace() && line.trim().toLongOrNull() == null) {
      // a chart title; the dump ends with the marker line, which starts no chart
      if (line.startsWith("DTrace ")) {
        current = null
        return
      }
      val builder = chartBuilders.getOrPut(line.trim()) { DummyCallTreeBuilder() }
      current = DTraceAggregatedDumpParser(builder, threadInfoFactory, stackElementFactory)
      return
    }
    val parser = current
    if (parser == null) badLines++ else parser.consumeLine(line)
  }
}
