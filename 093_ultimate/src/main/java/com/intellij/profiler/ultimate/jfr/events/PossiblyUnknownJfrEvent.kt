/*
 * Holds an event identifier that is either backed by a parsed JfrEvent or kept only as a string.
 */
package com.intellij.profiler.ultimate.jfr.events

sealed class PossiblyUnknownJfrEvent {
  abstract val identifier: String

  data class Known(val jfrEvent: JfrEvent) : PossiblyUnknownJfrEvent() {
    override val identifier: String
      get() = jfrEvent.identifier
  }

  data class Unknown(override val identifier: String) : PossiblyUnknownJfrEvent()
}
