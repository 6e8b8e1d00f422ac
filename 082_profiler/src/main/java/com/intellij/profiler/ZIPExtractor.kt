/*
 * Reads the only file in a zip archive as text, and construction fails when zero or several
 * entries remain after macOS metadata is dropped. createReader wraps the decompressed entry in a
 * counting stream, and progressFraction divides the bytes read by the entry's uncompressed size.
 * createReader must therefore run before progressFraction, because the counting stream is
 * lateinit.
 */
package com.intellij.profiler

import com.intellij.util.io.CountingInputStream
import java.io.BufferedReader
import java.util.Collections
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class ZIPExtractor(private val file: ZipFile) : FileReader() {
  private val zipEntry = getEntry()
  private lateinit var countingStream: CountingInputStream

  override fun createReader(): BufferedReader {
    val decompressedStream = file.getInputStream(zipEntry)
    countingStream = CountingInputStream(decompressedStream)
    return countingStream.bufferedReader()
  }

  private fun getEntry(): ZipEntry {
    val e = Collections.list(file.entries())
      .filter { !it.name.startsWith("__MACOSX/") } // skip macOS metadata entries
    return when {
      e.isEmpty() -> {
        throw IllegalArgumentException(profilerMessage("zip.is.empty"))
      }
      e.size > 1 -> {
        throw IllegalArgumentException(profilerMessage("zip.too.many.files"))
      }
      else -> {
        e.first()
      }
    }
  }

  /**
   * An unknown entry size is -1, so this check also keeps progressFraction from dividing by zero
   * or by a negative size.
   */
  override fun withProgressFraction() = zipEntry.size > 1L

  override fun progressFraction() = countingStream.bytesRead.toDouble() / zipEntry.size
}
