/*
 * Reads the single file inside a ZIP archive and reports progress as decompressed bytes read over
 * the entry's uncompressed size. The entry is chosen during construction, so a bad archive fails
 * there, and createReader must run before progressFraction.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.util.io.CountingInputStream
import java.io.BufferedReader
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

internal class ZIPExtractor(private val file: ZipFile) : FileReader() {
  /**
   * Computed once at construction through the getter below, so this throws for empty or multi-file
   * archives.
   */
  private val zipEntry: ZipEntry = entry

  lateinit var countingStream: CountingInputStream

  /**
   * ZipEntry.size is -1 when unknown, so sizes of 1 or less disable the fraction and avoid
   * dividing by such a value.
   */
  override fun withProgressFraction(): Boolean = zipEntry.size > 1

  override fun progressFraction(): Double {
    // For example, 500 bytes read of a 2000-byte entry gives 0.25.
    return countingStream.bytesRead.toDouble() / zipEntry.size
  }

  override fun createReader(): BufferedReader {
    val decompressedStream = file.getInputStream(zipEntry)
    countingStream = CountingInputStream(decompressedStream)
    return countingStream.bufferedReader()
  }

  private val entry: ZipEntry
    get() {
      val entries = file.entries().toList()
        .filterNot { it.name.startsWith("__MACOSX/") } // Somewhat weird zipping-related artifacts on macOS, skipping
      when {
        entries.isEmpty() -> throw IllegalArgumentException(profilerMessage("zip.is.empty"))
        // The count includes every entry outside __MACOSX, directories included.
        entries.size > 1 -> throw IllegalArgumentException(profilerMessage("zip.too.many.files"))
        else -> return entries.first()
      }
    }
}
