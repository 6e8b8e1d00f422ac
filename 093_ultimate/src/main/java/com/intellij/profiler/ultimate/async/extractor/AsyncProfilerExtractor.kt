package com.intellij.profiler.ultimate.async.extractor

import com.intellij.profiler.ultimate.async.LazyCachingExtractorFromJar

/**
 * The profiler's bundled native libraries, unpacked from the plug-in's jar on first use.
 */
object AsyncProfilerExtractor {
  private val libDbghelp = LazyCachingExtractorFromJar("/windows/dbghelp.dll", AsyncProfilerExtractor::class.java)
  private val libJniSymbolsResolver = LazyCachingExtractorFromJar("/windows/jniSymbolsResolver.dll", AsyncProfilerExtractor::class.java)

  /** The Windows debug-help library that resolves native symbols. */
  fun getLibDbghelpPath(): String = libDbghelp.getFile().path

  /** The JNI library behind `WindowsSymbolsResolver`. */
  fun getLibJniSymbolsResolver(): String = libJniSymbolsResolver.getFile().path
}
