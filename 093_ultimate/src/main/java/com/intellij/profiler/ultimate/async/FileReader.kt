/*
 * Feeds each line from a subclass-supplied reader into a collapsed-dump parser and checks for
 * cancellation before every line. When the subclass reports a usable fraction, it also updates a
 * byte-based progress fraction. The indicator's indeterminate flag is put back to its starting
 * value at the end.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.CollapsedDumpParser
import com.intellij.profiler.api.BaseCallStackElement

import java.io.BufferedReader

abstract class FileReader {
  fun readFully(parser: CollapsedDumpParser<BaseCallStackElement>, indicator: ProgressIndicator?) {
    val reader = createReader()
    var withProgressFraction = withProgressFraction()
    val initialIsIndeterminateState = indicator?.isIndeterminate

    if (withProgressFraction && indicator != null) {
      indicator.isIndeterminate = false
    }

    reader.useLines { lines ->
      lines.forEach { line ->
        if (withProgressFraction) {
          // If reading the fraction throws, the indicator becomes indeterminate and no later line
          // tries the fraction again.
          runCatching {
            indicator?.fraction = progressFraction() // may fail
          }.onFailure {
            indicator?.isIndeterminate = true
            withProgressFraction = false
          }
        }
        indicator?.checkCanceled()
        parser.consumeLine(line)
      }
    }
    // Skipped when no indicator was passed in.
    if (initialIsIndeterminateState != null) {
      indicator?.isIndeterminate = initialIsIndeterminateState
    }
  }

  protected abstract fun createReader(): BufferedReader

  protected abstract fun withProgressFraction(): Boolean
  protected abstract fun progressFraction(): Double
}
