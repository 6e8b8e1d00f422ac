/*
 * Adds cancellation to JMC's chunk loading: every event statistics update first checks the
 * progress indicator and the thread's interrupt flag. Either one aborts parsing before the update
 * is counted.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.progress.ProgressIndicator

import org.openjdk.jmc.flightrecorder.internal.parser.LoaderContext
import org.openjdk.jmc.flightrecorder.parser.IParserExtension

class ReadChunksLoaderContext(extensions: List<IParserExtension>, private val indicator: ProgressIndicator) :
  LoaderContext(extensions, true) {
  override fun updateEventStats(eventTypeName: String, size: Long) {
    indicator.checkCanceled()
    // `Thread.interrupted()` also clears the interrupt flag, so this throws explicitly to keep the
    // interrupt from being lost.
    if (Thread.interrupted()) throw InterruptedException()
    super.updateEventStats(eventTypeName, size)
  }
}
