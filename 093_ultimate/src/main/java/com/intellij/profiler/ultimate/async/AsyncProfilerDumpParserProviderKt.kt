/*
 * Builds a parser for collapsed stack dumps and wires it with a flame chart builder, a thread-name
 * parser, a frame classifier and a predicate that recognizes thread lines. Each frame loses its
 * "_[" suffix and goes to one shared caching reader, either as a Java call or as a native call.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.CollapsedDumpParser
import com.intellij.profiler.DummyFlameChartBuilder
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.SamplingInterval
import com.intellij.profiler.model.JVMThread
import com.intellij.profiler.model.NativeCall
import com.intellij.profiler.model.NoThreadInfoInProfilerData
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader

fun createCollapsedParser(project: Project?, interval: SamplingInterval? = null): CollapsedDumpParser<ThreadInfo, BaseCallStackElement> {
  val reader = JavaCachingStackElementReader.getOrCreate(project)
  val flameChartBuilder = DummyFlameChartBuilder()
  // The "Time" metric is registered only when a sampling interval is given, using its unit and
  // value.
  interval?.let { flameChartBuilder.registerMetric("Time", it.unit, it.value) }
  return CollapsedDumpParser(
    flameChartBuilder,
    ::parseAsyncProfilerThread,
    { frame: String ->
      // strip the frame type suffix, e.g. "_[j]"
      val index = frame.lastIndexOf("_[")
      val clean = if (index != -1) frame.substring(0, index) else frame
      if (NativeCall.isCPPCall(clean) || NativeCall.isObjCCall(clean)) {
        reader.parseNativeCall(clean)
      }
      else {
        // A frame counts as Java only if it contains '/' or '.' and starts with a Java identifier
        // character, as "java/lang/Thread.run" does; C++, Objective-C, absolute-path and all other
        // frames are parsed as native calls.
        if (isLinuxLib(clean)) {
          reader.parseNativeCall(clean)
        }
        else if (isJvmMethod(clean)) {
          reader.parseJavaCall(clean)
        } else {
          reader.parseNativeCall(clean)
        }
      }
    },
    NoThreadInfoInProfilerData,
    { it.startsWith('[') && it.endsWith(']') && it != "[unknown]" }
  )
}

private fun isJvmMethod(frame: String) =
  (frame.contains('/') || frame.contains('.') ) && StringUtil.isJavaIdentifierStart(frame.first())

private fun isLinuxLib(frame: String) = frame.startsWith("/")

/**
 * For example, "[main tid=1234]" becomes thread "1234" named "main" (13 - 4 - 5 = 4 characters),
 * "[tid=77]" becomes "77" with an empty name, and "[worker]" keeps the whole name.
 */
internal fun parseAsyncProfilerThread(name: String): JVMThread {
  val nameNoBrackets = name.drop(1).dropLast(1)
  if (nameNoBrackets.startsWith("tid=")) {
    return JVMThread(nameNoBrackets.substring(4), "")
  }
  val threadNativeId = nameNoBrackets.substringAfterLast(" tid=", "")
  // 5 is the length of the " tid=" separator
  return if (threadNativeId.isEmpty())
    JVMThread(nameNoBrackets)
  else
    JVMThread(threadNativeId, nameNoBrackets.substring(0, nameNoBrackets.length - threadNativeId.length - 5))
}
