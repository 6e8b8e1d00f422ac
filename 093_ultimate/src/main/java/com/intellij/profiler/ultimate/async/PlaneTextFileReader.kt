/*
 * Reads a plain text file. Progress is bytes read divided by file length, so 250 of 1000 bytes
 * gives 0.25, and buffering lets the count run ahead of the parsed lines.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.util.io.CountingInputStream

import java.io.BufferedReader
import java.io.File

class PlaneTextFileReader(file: File) : FileReader() {
  private val countingStream = CountingInputStream(file.inputStream())
  private val fileSize = file.length().toDouble()

  override fun createReader(): BufferedReader {
    return countingStream.reader().buffered()
  }

  override fun withProgressFraction(): Boolean = true

  override fun progressFraction(): Double {
    return countingStream.bytesRead / fileSize
  }
}
