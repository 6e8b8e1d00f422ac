/*
 * Reads async-profiler collapsed stack dumps into call trees. The provider registers a parser with
 * no required file extension, so any file may be offered to it. createCollapsedParser configures a
 * CollapsedDumpParser with three functions: one turns a bracketed thread frame into a JVMThread,
 * one sends each frame to native or Java parsing through a per-project caching reader, and one
 * tells thread frames from ordinary ones.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.CollapsedDumpParser
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.ProfilerDumpParserProvider
import com.intellij.profiler.model.JVMThread
import com.intellij.profiler.model.NativeCall
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader
import com.intellij.profiler.ultimate.profilerMessage

/**
 * Collapsed stacks as async-profiler writes them: one stack a line, frames joined by ';', then the sample count;
 * plain, zipped or gzipped, whatever the file's extension.
 */
class AsyncProfilerDumpParserProvider : ProfilerDumpParserProvider {
  override val id: String = "Async Profiler Dump"
  override val name: String = profilerMessage("async.profiler.dump.name")
  override val requiredFileExtension: String? = null

  override fun createParser(project: Project): ProfilerDumpFileParser = AsyncProfilerFileParser(project)
}

fun createCollapsedParser(project: Project?): CollapsedDumpParser<BaseCallStackElement> {
  // One caching reader serves both the native and the Java branch of the frame parser.
  val reader = JavaCachingStackElementReader.getOrCreate(project)
  val flameChartBuilder = DummyCallTreeBuilder<BaseCallStackElement>()
  return CollapsedDumpParser(
    flameChartBuilder,
    ::parseAsyncProfilerThread,
    {
      // strip the "_[...]" frame type suffix
      val clean = it.substringBeforeLast("_[")
      // A frame is native if it is a C++ or Objective-C call, or an absolute library path. It is
      // also native if it fails the JVM method shape test.
      if (NativeCall.isCPPCall(clean) || NativeCall.isObjCCall(clean) || isLinuxLib(clean) || !isJvmMethod(clean))
        reader.parseNativeCall(clean)
      else reader.parseJavaCall(clean)
    },
    { it.startsWith('[') && it.endsWith(']') && it != "[unknown]" }
  )
}

/**
 * Examples: "[tid=42]" gives JVMThread("id=42"); "[main]" gives JVMThread("main"); "[main tid=7]"
 * gives id "7" and name "main".
 */
internal fun parseAsyncProfilerThread(string: String): JVMThread {
  val nameNoBrackets = string.drop(1).dropLast(1)
  if (nameNoBrackets.startsWith("tid=")) {
    val s = nameNoBrackets.substring(4)
    return JVMThread("id=$s")
  }
  val nativeId = nameNoBrackets.substringAfterLast(" tid=", "")
  if (nativeId == "") {
    return JVMThread(nameNoBrackets)
  }
  // cut off the " tid=<id>" suffix to get the thread name
  val s = nameNoBrackets.substring(0, nameNoBrackets.length - nativeId.length - 5)
  return JVMThread(nativeId, s)
}

/**
 * Requires a '/' or '.' and a Java identifier start as first character, so "java/lang/Thread.run"
 * passes and "0x1f" fails. first() throws on an empty name.
 */
private fun isJvmMethod(name: String): Boolean {
  return (name.contains('/') ||
          name.contains('.')) &&
         StringUtil.isJavaIdentifierStart(name.first())
}

private fun isLinuxLib(name: String): Boolean = name.startsWith("/")
