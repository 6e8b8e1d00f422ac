/*
 * Reads the only text entry of a zip archive, ignoring entries under __MACOSX/. Progress is
 * decompressed bytes read divided by the entry's declared uncompressed size.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.util.io.CountingInputStream

import java.io.BufferedReader
import java.util.Collections
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class ZIPExtractor(private val file: ZipFile) : FileReader() {
  /**
   * Resolved in the constructor, so an empty or multi-entry archive throws
   * IllegalArgumentException before any reading.
   */
  private val zipEntry = getEntry()

  override fun createReader(): BufferedReader {
    val decompressedStream = file.getInputStream(zipEntry)
    countingStream = CountingInputStream(decompressedStream)

    return countingStream.reader().buffered()
  }

  /**
   * Assigned only in createReader, which readFully calls before it asks for any fraction.
   */
  lateinit var countingStream: CountingInputStream

  private fun getEntry(): ZipEntry {
    val entries = Collections.list(file.entries()).filter {
      !it.name.startsWith("__MACOSX/")
    }

    if (entries.isEmpty()) {
      throw IllegalArgumentException(profilerMessage("zip.is.empty"))
    }

    if (entries.size > 1) {
      throw IllegalArgumentException(profilerMessage("zip.too.many.files"))
    }

    return entries.first()
  }

  /**
   * ZipEntry.size is -1 when unknown, so a fraction is only offered for sizes of two bytes or
   * more.
   */
  override fun withProgressFraction(): Boolean = zipEntry.size > 1

  override fun progressFraction(): Double {
    return countingStream.bytesRead.toDouble() / zipEntry.size
  }
}
