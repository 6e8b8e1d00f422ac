package com.intellij.profiler.ultimate.async.extractor

import com.intellij.execution.Platform
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.ultimate.async.LazyCachingExtractorFromJar

/**
 * The profiler's bundled native libraries, unpacked from the plug-in's jar on first use.
 */
object AsyncProfilerExtractor {
  private val libDbghelp = LazyCachingExtractorFromJar("/windows/dbghelp.dll", AsyncProfilerExtractor::class.java)
  private val libJniSymbolsResolver = LazyCachingExtractorFromJar("/windows/jniSymbolsResolver.dll", AsyncProfilerExtractor::class.java)
  private val libDia = LazyCachingExtractorFromJar("/windows/libdia.dll", AsyncProfilerExtractor::class.java)
  private val winAgent = LazyCachingExtractorFromJar("/windows/libasyncProfiler.dll", AsyncProfilerExtractor::class.java)
  private val jattach = LazyCachingExtractorFromJar(
    "/binaries/${if (SystemInfo.isMac) "macos" else "linux"}/jattach", AsyncProfilerExtractor::class.java) { it.setExecutable(true) }
  private val agent = LazyCachingExtractorFromJar(
    "/binaries/${if (SystemInfo.isMac) "macos" else "linux"}/libasyncProfiler.so", AsyncProfilerExtractor::class.java)

  /** The Windows symbol library that the agent reads through its `libdia` option. */
  val libDiaPath: String get() = libDia.getFile().path

  /** The bundled agent for the platform (the current one by default), unless a system property names one. */
  fun getNativeAgentPath(platform: Platform? = null): String =
    System.getProperty("idea.async.profiler.agent.path")
    ?: (if ((platform ?: Platform.current()) == Platform.WINDOWS) winAgent else agent).getFile().absolutePath

  /** Whether the library is bundled in the jar, so that it can be unpacked here. */
  fun isAvailableLocally(library: AsyncProfilerLibrary): Boolean = AsyncProfilerExtractor::class.java.getResource(library.pathInJar) != null

  /**
   * The async-profiler agent of this machine: the one a system property names, else the bundled one for the platform,
   * unpacked; null where the jar bundles none.
   */
  val asyncProfilerInstance: String?
    get() = System.getProperty("idea.async.profiler.agent.path")
            ?: if (AsyncProfilerExtractor::class.java.getResource(
                     if (SystemInfo.isWindows) "/windows/libasyncProfiler.dll"
                     else "/binaries/${if (SystemInfo.isMac) "macos" else "linux"}/libasyncProfiler.so") != null) getNativeAgentPath()
               else null

  /** The bundled `jattach` tool that loads the agent into a running JVM. */
  val jattachPath: String get() = jattach.getFile().absolutePath

  /** The agent option naming the debug-help library, on Windows only; null elsewhere. */
  fun dbgHelpOption(): String? = if (SystemInfo.isWindows) "dbghelppath=${getLibDbghelpPath()}" else null

  /** The Windows debug-help library that resolves native symbols. */
  fun getLibDbghelpPath(): String = libDbghelp.getFile().path

  /** The JNI library behind `WindowsSymbolsResolver`. */
  fun getLibJniSymbolsResolver(): String = libJniSymbolsResolver.getFile().path
}
