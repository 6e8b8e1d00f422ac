/*
 * Builds a parser for async-profiler collapsed-stack dumps. Each frame has its trailing "_["
 * suffix removed and is then routed to a shared caching reader as a Java or native call. Bracketed
 * lines other than "[unknown]" count as thread states, and thread lines become JVMThread values.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.CollapsedDumpParser
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.JVMThread
import com.intellij.profiler.model.NativeCall
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader

fun createCollapsedParser(project: Project?): CollapsedDumpParser<BaseCallStackElement> {
  val reader = JavaCachingStackElementReader.getOrCreate(project)
  return CollapsedDumpParser(
    flameChartBuilder = DummyCallTreeBuilder(),
    threadLineParser = ::parseAsyncProfilerThread,
    callParser = {
      val clean = it.substringBeforeLast("_[")  //strip async-profiler's suffixes
      when {
        // The C++ and Objective-C checks run before isJvmMethod, so a name that fits both goes to
        // the native parser.
        NativeCall.isCPPCall(clean) -> reader.parseNativeCall(clean)
        NativeCall.isObjCCall(clean) -> reader.parseNativeCall(clean)
        isLinuxLib(clean) -> reader.parseNativeCall(clean)
        isJvmMethod(clean) -> reader.parseJavaCall(clean)
        else -> reader.parseNativeCall(clean)
      }
    },
    isThreadState = { it.startsWith('[') && it.endsWith(']') && it != "[unknown]" }
  )
}

internal fun parseAsyncProfilerThread(string: String): JVMThread {
  val nameNoBrackets = string.drop(1).dropLast(1)
  when {
    // The outer brackets are dropped first. For example, "[tid=42]" gives JVMThread("id=42"), and
    // "[main tid=1234]" gives the native id "1234" and the name "main", found as the prefix of
    // length 13 - 4 - 5 = 4.
    nameNoBrackets.startsWith("tid=") -> return JVMThread("id=${nameNoBrackets.substring(4)}")
    else -> {
      val nativeId = nameNoBrackets.substringAfterLast(" tid=", "")
      if (nativeId == "") {
        return JVMThread(nameNoBrackets)
      }
      else {
        val name = nameNoBrackets.substring(0, nameNoBrackets.length - nativeId.length - " tid=".length)
        return JVMThread(nativeId, name)
      }
    }
  }
}

/**
 * The name needs a '.' or '/' and must start with an identifier character, so
 * "java/lang/Thread.run" matches.
 */
private fun isJvmMethod(name: String) =
  (name.contains('/') || name.contains('.')) && StringUtil.isJavaIdentifierStart(name.first()) // it can be java or kotlin

private fun isLinuxLib(name: String) = name.startsWith("/") // linux
