/*
 * Adapts a collection of limiting event sinks to Kotlin's Grouping, keyed by each sink's event, so
 * that operations such as eachCount or fold can aggregate the sinks per event without building an
 * intermediate map.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.profiler.ultimate.jfr.events.JfrEvent

import kotlin.collections.Grouping

internal class LimitingEventSinksByEvent(private val source: Iterable<JFRFileParser.ProfilerDataBuilder.LimitingEventSink>) :
  Grouping<JFRFileParser.ProfilerDataBuilder.LimitingEventSink, JfrEvent> {
  override fun sourceIterator(): Iterator<JFRFileParser.ProfilerDataBuilder.LimitingEventSink> = source.iterator()

  override fun keyOf(element: JFRFileParser.ProfilerDataBuilder.LimitingEventSink): JfrEvent = element.event
}
