package com.intellij.profiler

/**
 * A dump parser fed one line at a time; lines it cannot read are counted in [badLines].
 */
abstract class LineByLineParser {
  var badLines: Int = 0

  abstract fun consumeLine(line: String)

  fun consumeText(text: String) = text.removeSuffix("\n").lineSequence().forEach { consumeLine(it.removeSuffix("\r")) }

  /** Reads the file line by line, stopping where the indicator is cancelled. */
  fun readLargeFile(file: java.io.File, indicator: com.intellij.openapi.progress.ProgressIndicator) = file.bufferedReader().useLines { lines -> lines.forEach { indicator.checkCanceled(); consumeLine(it) } }
}
