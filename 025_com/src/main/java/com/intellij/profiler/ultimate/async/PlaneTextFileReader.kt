/*
 * Reads a plain UTF-8 text dump as lines, with progress as bytes read over file size.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.util.io.CountingInputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlin.text.Charsets

internal class PlaneTextFileReader(file: File) : FileReader() {
  private val countingStream = CountingInputStream(FileInputStream(file))
  private val fileSize = file.length().toDouble()

  override fun withProgressFraction(): Boolean = true
  /**
   * The count includes bytes already pulled into the reader's buffer, so 300 of 1200 gives 0.25
   * and may run ahead of the lines parsed so far.
   */
  override fun progressFraction(): Double = countingStream.bytesRead / fileSize
  override fun createReader(): BufferedReader = InputStreamReader(countingStream, Charsets.UTF_8).buffered()
}
