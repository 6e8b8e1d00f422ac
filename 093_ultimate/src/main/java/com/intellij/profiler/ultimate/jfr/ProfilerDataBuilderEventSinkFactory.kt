/*
 * Wraps a JMC sink factory and delegates everything except `create`, which picks the sink for each
 * event type as the parser registers it. Known events register their data structure with the
 * builder and get a limiting sink. A few specific JDK settings, property and symbol events get
 * detector sinks from the data builder. CPU load and the supported GC heap events pass through
 * untouched. Every other type is treated as unknown.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.profiler.ultimate.jfr.events.JfrEvent
import com.intellij.profiler.ultimate.jfr.events.PossiblyUnknownJfrEvent
import com.intellij.profiler.ultimate.jfr.metadata.CustomJfrIdentifier

import org.openjdk.jmc.flightrecorder.parser.IEventSink
import org.openjdk.jmc.flightrecorder.parser.IEventSinkFactory
import org.openjdk.jmc.flightrecorder.parser.ValueField

internal class ProfilerDataBuilderEventSinkFactory(
  private val subFactory: IEventSinkFactory,
  private val dataBuilder: JFRFileParser.ProfilerDataBuilder,
) : IEventSinkFactory by subFactory {
  override fun create(
    identifier: String?,
    label: String,
    category: Array<String>,
    description: String?,
    dataStructure: MutableList<ValueField>?
  ): IEventSink {
    // The sub-factory's sink is always created first; whatever is returned either is this sink or
    // wraps it.
    val sink = subFactory.create(identifier, label, category, description, dataStructure)
    val knownEvent = JfrEvent.fromIdentifier(identifier)
    if (knownEvent != null) {
      dataBuilder.builder.setDataStructure(knownEvent, dataStructure)
      return dataBuilder.LimitingEventSink(PossiblyUnknownJfrEvent.Known(knownEvent), sink).also {
        // Added to `limitingSinks` so the builder can later reach every limiting sink it handed
        // out.
        dataBuilder.limitingSinks.add(it)
      }
    }
    // Without a data structure, even the specially handled identifiers fall back to the
    // unknown-event path.
    dataStructure ?: return unknownEventSinkFactory(identifier, sink)
    return when {
      identifier == "jdk.ActiveRecording" -> dataBuilder.WinAsyncDetectorSink(sink, dataStructure)
      // The wrapping order places `RecordingStartSink` outermost, then the no-C-stack detector,
      // then the wall-clock interval detector, around the base sink.
      identifier == "jdk.ActiveSetting" -> dataBuilder.RecordingStartSink(
        dataBuilder.NoCStackDetectorSink(
          dataBuilder.WallClockIntervalDetectorSink(sink, dataStructure),
          dataStructure
        ), dataStructure
      )
      identifier == "jdk.InitialSystemProperty" -> {
        dataBuilder.JetBrainsRuntimeVendorDetectorSink(sink, dataStructure)
      }

      identifier == "profiler.Windows.NativeSymbols.DbgInfo" -> dataBuilder.JetBrainsRuntimeWindowsNativeSymbolsSink(sink, dataStructure)

      identifier == "jdk.CPULoad" || isSupportedGCEvent(identifier) -> {
        sink
      }

      else -> {
        unknownEventSinkFactory(identifier, sink)
      }
    }
  }

  private fun unknownEventSinkFactory(identifier: String?, sink: IEventSink) =
    dataBuilder.LimitingEventSink(PossiblyUnknownJfrEvent.Unknown(identifier ?: ""), sink).also {
      // Unknown sinks are tracked in the same list as known ones.
      dataBuilder.limitingSinks.add(it)
    }

  private fun isSupportedGCEvent(identifier: String?) =
    identifier == CustomJfrIdentifier.GC_HEAP_MEMORY_USAGE || identifier == CustomJfrIdentifier.G1_HEAP_SUMMARY || identifier == "jdk.GCHeapSummary"
}
