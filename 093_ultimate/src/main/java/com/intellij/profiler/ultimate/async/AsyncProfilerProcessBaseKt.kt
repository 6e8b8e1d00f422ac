/*
 * Builds a CollapsedProfilerDumpWriter over the flame chart data, giving it one lambda that
 * renders each stack frame and one that renders each thread label.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.profiler.DummyFlameChartBuilder
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CollapsedProfilerDumpWriter
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.ultimate.model.JavaMethodCall

fun javaCollapsedDumpWriter(data: DummyFlameChartBuilder<ThreadInfo, BaseCallStackElement>,
                            name: String,
                            timestamp: Long): CollapsedProfilerDumpWriter {
  return CollapsedProfilerDumpWriter(data, name, timestamp, { element: BaseCallStackElement ->
    if (element is JavaMethodCall) {
      buildString {
        append(element.fullPackageName.replace('.', '/'))
        // isNotEmpty() checks the builder, so a separator is added only after text was written;
        // package java.util, class ArrayList and method add give java/util/ArrayList.add.
        if (isNotEmpty()) {
          append('/')
        }
        append(element.className)
        if (isNotEmpty()) {
          append('.')
        }
        append(element.methodName)
      }
    }
    else {
      element.fullName()
    }
  }, { thread: ThreadInfo ->
    "[" + buildString {
      if (thread.name.isNotEmpty()) {
        append(thread.name)
      }
      if (thread.nativeId.isNotEmpty()) {
        // The space is added only when a name was written, so name main and id 7 give [main
        // tid=7], and both empty give [].
        if (isNotEmpty()) {
          append(" ")
        }
        append("tid=${thread.nativeId}")
      }
    } + ']'
  })
}
