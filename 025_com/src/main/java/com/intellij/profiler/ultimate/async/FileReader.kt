/*
 * Feeds a file to a collapsed-dump parser line by line while driving a progress indicator;
 * subclasses supply the reader and report how far through the file it is.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.CollapsedDumpParser
import com.intellij.profiler.api.BaseCallStackElement
import java.io.BufferedReader

internal abstract class FileReader {
  fun readFully(parser: CollapsedDumpParser<BaseCallStackElement>, indicator: ProgressIndicator) {
    val reader = createReader()
    var withProgress = withProgressFraction()
    val initialIsIndeterminateState = indicator.isIndeterminate
    if (withProgress) {
      indicator.isIndeterminate = false
    }
    // Each line first updates the fraction, then checks for cancellation, then goes to the parser;
    // useLines closes the reader when it finishes.
    reader.useLines { lines ->
      lines.forEach { line ->
        if (withProgress) {
          try {
            indicator.fraction = progressFraction()
          }
          catch (e: Throwable) {
            // If computing the fraction throws, progress falls back to indeterminate for the rest
            // of the file.
            indicator.isIndeterminate = true
            withProgress = false
          }
        }
        indicator.checkCanceled()
        parser.consumeLine(line)
      }
    }
    indicator.isIndeterminate = initialIsIndeterminateState
  }

  protected abstract fun createReader(): BufferedReader
  protected abstract fun withProgressFraction(): Boolean
  protected abstract fun progressFraction(): Double
}
