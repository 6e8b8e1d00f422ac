/*
 * Holds the sampling and timeline event lists produced by JfrEventTypesBuilder.create.
 */
package com.intellij.profiler.ultimate.jfr.events

class JfrEvents(val samplingEvents: List<JfrSamplingEvents>, val timelineEvents: List<JfrTimelineEvents>)
