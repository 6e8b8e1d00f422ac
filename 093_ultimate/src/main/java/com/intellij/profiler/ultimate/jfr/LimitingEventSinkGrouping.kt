/*
 * Lets the limiting sinks be grouped by their event with Kotlin's `Grouping` operations, such as
 * counting or folding per event type. Each operation gets a fresh iterator over the source.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.profiler.ultimate.jfr.events.PossiblyUnknownJfrEvent

import kotlin.collections.Grouping

/**
 * Groups [JFRFileParser.ProfilerDataBuilder.LimitingEventSink]s by their event type
 */
private class LimitingEventSinkGrouping(private val source: Iterable<JFRFileParser.ProfilerDataBuilder.LimitingEventSink>)
  : Grouping<JFRFileParser.ProfilerDataBuilder.LimitingEventSink, PossiblyUnknownJfrEvent> {
  override fun sourceIterator(): Iterator<JFRFileParser.ProfilerDataBuilder.LimitingEventSink> {
    return source.iterator()
  }

  override fun keyOf(element: JFRFileParser.ProfilerDataBuilder.LimitingEventSink): PossiblyUnknownJfrEvent {
    return element.event
  }

}
