/*
 * Reads a gzip-compressed text dump as UTF-8 lines, reporting progress against the compressed file
 * size.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.util.io.CountingGZIPInputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlin.text.Charsets

internal class GZIPExtractor(file: File) : FileReader() {
  private val countingStream = CountingGZIPInputStream.create(FileInputStream(file))
  private val compressedFileSize = file.length().toDouble()

  override fun createReader(): BufferedReader {
    return InputStreamReader(countingStream, Charsets.UTF_8).buffered()
  }

  override fun withProgressFraction(): Boolean = true
  /**
   * Both values are in compressed bytes, so 512 bytes read of a 2048-byte file gives 0.25.
   */
  override fun progressFraction(): Double = countingStream.compressedBytesRead / compressedFileSize
}
