package com.intellij.profiler.ultimate.async

import com.intellij.profiler.CallTreeBuilder
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CollapsedProfilerDumpWriter
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.ultimate.model.JavaMethodCall

fun javaCollapsedDumpWriter(data: CallTreeBuilder<BaseCallStackElement>, name: String, timestamp: Long): CollapsedProfilerDumpWriter =
  CollapsedProfilerDumpWriter(data, name, timestamp, {
    if (it is JavaMethodCall) {
      buildString {
        // Package dots become slashes, so "java.util" with class "List" and method "add" yields
        // "java/util/List.add".
        append(it.fullPackageName.replace('.', '/'))
        // The separators check the whole buffer, so an empty package and class yield the bare
        // method name without a leading slash or dot.
        if (isNotEmpty()) append('/')
        append(it.className)
        if (isNotEmpty()) append('.')
        append(it.methodName)
      }
    }
    else it.fullName()
  }, {
    // A thread named "main" with native id 7 renders as "[main tid=7]"; with neither set it
    // renders as "[]".
    buildString {
      if (it.name.isNotEmpty()) append(it.name)
      if (it.nativeId.isNotEmpty()) {
        if (isNotEmpty()) append(" ")
        append("tid=${it.nativeId}")
      }
    }.let { "[$it]" }
  })
