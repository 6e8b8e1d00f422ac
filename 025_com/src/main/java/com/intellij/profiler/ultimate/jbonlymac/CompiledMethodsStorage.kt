/*
 * Parses text lines describing address ranges of compiled code into a MemoryRangesStorage, and
 * finds the compiled method that covers a given address.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.openapi.diagnostic.Logger
import com.intellij.profiler.parseHexLong
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader
import java.io.File

private val LOG: Logger = Logger.getInstance(MemoryRangesStorage::class.java)

/**
 * Expects a hex start, a decimal length, then calls joined by "->". For example, "1f0 32 a->b"
 * gives start 0x1f0, length 32, outer call a and inlined calls [b].
 */
fun JavaCachingStackElementReader.parseCompiledMethod(line: String): MemoryRangeWithData<CompiledMethod> {
  val start = line.substringBefore(' ')
  val length = line.substring(start.length + 1).substringBefore(' ')
  val splits = line.substring(start.length + 1 + length.length + 1).split("->")
  val method = when {
    splits.size > 1 -> {
      val outer = parseJavaMethodCall(splits.first())
      val inlined = splits.drop(1).map { parseJavaMethodCall(it, true) }
      InlinedMethods(outer, inlined)
    }
    else -> SingleMethod(parseJavaCall(splits.first()))
  }
  return MemoryRangeWithData(start.parseHexLong(), length.toLong(), method)
}

/**
 * Ranges include their start and exclude their end; the shortest range that holds addr wins, and
 * the result is null if none does.
 */
fun MemoryRangesStorage<out CompiledMethod>.findBestReplace(addr: Long): CompiledMethod? {
  return getRangesAddressBelongsTo(addr)
    .filter { addr.inMemoryRange(it) }
    .minByOrNull { it.length }
    ?.data
}

/**
 * A line that fails to parse is logged and skipped, so it does not abort the whole build.
 */
fun JavaCachingStackElementReader.buildCompiledMethodsStorage(lines: Sequence<String>): MemoryRangesStorage<CompiledMethod> = lines.mapNotNull {
  try {
    parseCompiledMethod(it)
  }
  catch (e: Exception) {
    LOG.info("while parsing `$it`", e)
    null
  }
}.toList().let { MemoryRangesStorage(it) }

fun JavaCachingStackElementReader.readCompiledMethodsStorage(file: File): MemoryRangesStorage<CompiledMethod> =
  file.useLines { buildCompiledMethodsStorage(it) }

fun Long.inMemoryRange(range: MemoryRange): Boolean = this in range.start until range.end
