/*
 * Feeds every line from a subclass-supplied reader to a collapsed-dump parser, checking for
 * cancellation before each line and, when the subclass supports it, updating a determinate
 * progress fraction.
 */
package com.intellij.profiler

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.api.BaseCallStackElement
import java.io.BufferedReader

abstract class FileReader {

  fun readFully(parser: CollapsedDumpParser<BaseCallStackElement>, indicator: ProgressIndicator) {
    val reader = createReader()
    var withProgress = withProgressFraction()
    val initialIsIndeterminateState = indicator.isIndeterminate
    if (withProgress) {
      indicator.isIndeterminate = false
    }
    reader.useLines {
      it.forEach {
        if (withProgress) {
          try {
            indicator.fraction = progressFraction()
          }
          catch (t: Throwable) {
            // If computing the fraction throws, progress turns indeterminate for the rest of the
            // read instead of aborting it.
            indicator.isIndeterminate = true
            withProgress = false
          }
        }
        indicator.checkCanceled()
        parser.consumeLine(it)
      }
    }
    // Restores the indicator's original mode, though not when a line throws.
    indicator.isIndeterminate = initialIsIndeterminateState
  }

  protected abstract fun createReader(): BufferedReader

  protected abstract fun withProgressFraction(): Boolean

  protected abstract fun progressFraction(): Double
}
