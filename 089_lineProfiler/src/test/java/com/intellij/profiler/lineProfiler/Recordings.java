package com.intellij.profiler.lineProfiler;

import com.intellij.profiler.DummyCallTreeBuilder;
import com.intellij.profiler.Stack;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.ultimate.jfr.JFRProfilerData;
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup;
import com.intellij.profiler.ultimate.jfr.events.JfrEvents;
import com.intellij.profiler.ultimate.jfr.events.JfrSamplingEvents;
import com.intellij.profiler.ultimate.jfr.jmc.StreamModel;
import org.openjdk.jmc.flightrecorder.internal.EventArray;

import java.util.List;

/** A read recording of CPU samples, as the JFR reader makes it (its constructor is internal to Kotlin callers). */
final class Recordings {
  static JFRProfilerData cpuSamples(List<Stack<BaseCallStackElement>> stacks) {
    return new JFRProfilerData(new StreamModel(new EventArray[0]),
      List.of(new JfrEvents(List.of(new JfrSamplingEvents(JfrEventGroup.CPU, new DummyCallTreeBuilder<>(), stacks)), List.of())), 0L);
  }
}
