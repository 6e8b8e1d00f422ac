/*
 * Builds the parser for collapsed native profiler dumps. createCollapsedParser wires a
 * CollapsedDumpParser to a DummyCallTreeBuilder, maps thread names through NativeThread.fromName
 * and frame strings through a project reader. Rendering uses NativeCallStackElementRenderer.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.project.Project
import com.intellij.profiler.CollapsedDumpParser
import com.intellij.profiler.CollapsedProfilerDumpFileParserBase
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.NativeThread
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ui.NativeCallStackElementRenderer

class NativeCollapsedProfilerDumpFileParser(project: Project) : CollapsedProfilerDumpFileParserBase(project) {

  override val helpId: String = "procedures.profiler"

  override fun createCollapsedParser(project: Project): CollapsedDumpParser<BaseCallStackElement> {
    val stackElementReader = createStackElementReader(project)
    val flameChartBuilder = DummyCallTreeBuilder<BaseCallStackElement>()
    // The reader is captured once, so every frame of this parser goes through the same reader
    // instance; the last lambda returns true for any input.
    return CollapsedDumpParser(flameChartBuilder, { NativeThread.fromName(it) as ThreadInfo }, { stackElementReader.parseStackElement(it) }, { true })
  }

  override fun createStackElementRenderer(): BaseCallStackElementRenderer {
    return NativeCallStackElementRenderer()
  }

  /**
   * The choice is made on each createCollapsedParser call. When ProfilerRunChecker says DTrace can
   * be used, the DTrace-format reader is returned; otherwise NativeCallCachingElementReader is
   * used. Both come from getInstance(project).
   */
  private fun createStackElementReader(project: Project): NativeCallStackElementReader {
    if (ProfilerRunChecker.isDTraceProfilerCanBeUsed) {
      return NativeCallDTraceCachingStackElementReader.getInstance(project)
    }
    return NativeCallCachingElementReader.getInstance(project)
  }
}
