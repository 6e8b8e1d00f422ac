/*
 * Loads address ranges of compiled code from a text file. Each line is parsed into a range tagged
 * with either a single method or an inlined-method chain. Lines are parsed independently, and
 * lines that fail are logged and dropped, so the storage holds only well-formed entries.
 * findBestReplace then picks, for an address, the narrowest range that contains it.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.openapi.diagnostic.logger
import com.intellij.profiler.parseHexLong
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

private val LOG = logger<MemoryRangesStorage<*>>()

/**
 * Line format is "<hexStart> <decimalLength> <chain>", with chain parts joined by "->"; e.g. "1f00
 * 64 A->B" gives start 0x1f00, length 64, and InlinedMethods with outer A and inlined [B].
 */
fun JavaCachingStackElementReader.parseCompiledMethod(line: String): MemoryRangeWithData<CompiledMethod> {
  val start = line.substringBefore(' ')
  val length = line.substring(start.length + 1).substringBefore(' ')
  val methods = line.substring(start.length + 1 + length.length + 1).split("->")
  val method = if (methods.size > 1) {
    InlinedMethods(
      parseJavaMethodCall(methods.first()),
      methods.drop(1).map { parseJavaMethodCall(it, true) }
    )
  }
  else {
    SingleMethod(parseJavaCall(methods.first()))
  }
  return MemoryRangeWithData(start.parseHexLong(), length.toLong(), method)
}

/**
 * Candidate ranges are rechecked with inMemoryRange, and the shortest one wins as the most
 * specific match; null if none contains addr.
 */
fun MemoryRangesStorage<out CompiledMethod>.findBestReplace(addr: Long): CompiledMethod? {
  return getRangesAddressBelongsTo(addr)
    .filter { addr.inMemoryRange(it) }
    .minByOrNull { it.length }
    ?.data
}

fun JavaCachingStackElementReader.buildCompiledMethodsStorage(lines: Sequence<String>): MemoryRangesStorage<CompiledMethod> {
  val compiledMethods = mutableListOf<MemoryRangeWithData<CompiledMethod>>()
  lines.forEach { line ->
    try {
      // Any exception from one line is logged at info level, and parsing continues with the next
      // line.
      compiledMethods += parseCompiledMethod(line)
    }
    catch (e: Exception) {
      LOG.info("while parsing `$line`", e)
    }
  }
  return MemoryRangesStorage(compiledMethods)
}

fun JavaCachingStackElementReader.readCompiledMethodsStorage(file: File): MemoryRangesStorage<CompiledMethod> {
  return InputStreamReader(FileInputStream(file), Charsets.UTF_8)
    .buffered()
    .use { reader -> buildCompiledMethodsStorage(reader.lineSequence()) }
}

/**
 * Range is half-open, so an address equal to end is outside.
 */
fun Long.inMemoryRange(range: MemoryRange): Boolean {
  return range.start <= this && this < range.end
}
