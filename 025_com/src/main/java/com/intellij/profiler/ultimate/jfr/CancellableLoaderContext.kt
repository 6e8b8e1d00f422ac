/*
 * Extends the flight recording loader context so that every event stats update made during parsing
 * first checks the progress indicator for cancellation and then the thread's interrupt flag, which
 * lets a long parse stop early.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.progress.ProgressIndicator

import org.openjdk.jmc.flightrecorder.internal.parser.LoaderContext
import org.openjdk.jmc.flightrecorder.parser.IParserExtension

internal class CancellableLoaderContext(
  private val indicator: ProgressIndicator,
  private val extensions: List<IParserExtension>,
  loaderExtensions: List<IParserExtension>,
  collectEventSizes: Boolean
) : LoaderContext(
  loaderExtensions, collectEventSizes
) {

  override fun updateEventStats(eventTypeName: String?, size: Long) {
    indicator.checkCanceled()
    // Thread.interrupted clears the flag as it reads it, so the interrupt is carried on as the
    // thrown exception.
    if (Thread.interrupted()) {
      throw InterruptedException()
    } else {
      super.updateEventStats(eventTypeName, size)
    }
  }
}
