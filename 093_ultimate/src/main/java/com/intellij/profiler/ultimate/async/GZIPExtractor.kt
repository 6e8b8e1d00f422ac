/*
 * Reads a gzip file as text. Progress is compressed bytes consumed divided by the file's size on
 * disk, so it follows the input read rather than the decompressed output.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.util.io.CountingGZIPInputStream

import java.io.BufferedReader
import java.io.File

class GZIPExtractor(file: File) : FileReader() {
  private val countingStream = CountingGZIPInputStream.create(file.inputStream())
  private val compressedFileSize = file.length().toDouble()

  override fun createReader(): BufferedReader {
    return countingStream.reader().buffered()
  }

  override fun withProgressFraction(): Boolean = true

  override fun progressFraction(): Double {
    return countingStream.compressedBytesRead / compressedFileSize
  }
}
