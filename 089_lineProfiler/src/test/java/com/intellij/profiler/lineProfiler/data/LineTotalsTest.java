/*
 * Checks how aggregateLineData turns raw CPU stacks into per-line totals. Hand-made stacks of JFR
 * frames go into LineProfilerRawData under the CPU group. The test reads back one class's merged
 * lines, their hits, their share of the parent method and their callees. The cases cover recursion
 * on one line, recursion that reaches the callee at another line, and a recording with no sampling
 * events.
 */
package com.intellij.profiler.lineProfiler.data;

import com.intellij.profiler.Stack;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.SamplesCountMetric;
import com.intellij.profiler.model.JVMThread;
import com.intellij.profiler.ultimate.jfr.JFRMethodCall;
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup;
import kotlin.Pair;
import org.junit.jupiter.api.Test;
import org.openjdk.jmc.common.IMCFrame;
import org.openjdk.jmc.common.util.MCFrame;
import org.openjdk.jmc.common.util.MCMethod;
import org.openjdk.jmc.common.util.MethodToolkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class LineTotalsTest {
  /** A recorded frame as the JFR reader makes it: class, method and one-based line. */
  private static BaseCallStackElement frame(String type, String method, int line) {
    MCMethod m = new MCMethod(MethodToolkit.typeFromBinaryJLS(type), method, "()V", 0, false);
    return new JFRMethodCall(new MCFrame(m, 0, line, IMCFrame.Type.JIT_COMPILED), null);
  }

  /**
   * Builds a stack on one thread with frames caller first. The value is the stack's weight, which
   * the expected hit counts below add up.
   */
  private static Stack<BaseCallStackElement> stack(long value, BaseCallStackElement... callerFirst) {
    return new Stack<>(new JVMThread("1", "main"), List.of(callerFirst), value);
  }

  @Test
  void linesGetTheHitsOfTheStacksThroughThemOncePerStackAndTheirShareOfTheirMethod() {
    List<Stack<BaseCallStackElement>> stacks = new ArrayList<>(List.of(
      stack(3, frame("demo.App", "main", 10), frame("demo.App", "parse", 20), frame("demo.Reader", "read", 30)),
      stack(2, frame("demo.App", "main", 10), frame("demo.App", "parse", 21)),
      stack(1, frame("demo.App", "main", 11), frame("demo.App$Inner", "run", 40)),
      // recursion on one line counts once, and a call within the method is no callee
      stack(4, frame("demo.App", "main", 10), frame("demo.App", "parse", 20), frame("demo.App", "parse", 20))));
    // The CPU group is counted in samples and carries a single list of stacks.
    LineProfilerRawData raw = new LineProfilerRawData(0, Map.of(JfrEventGroup.CPU, new Pair<>(SamplesCountMetric.INSTANCE, List.of(stacks))));

    LineProfilerData data = DataExtractionKt.aggregateLineData(raw, null);
    LinesGroup app = data.getEvents().get(JfrEventGroup.CPU).getMergedLines(List.of("demo.App"), data.getTopLevelNames());

    // 10 is the sum of all four weights, 3 + 2 + 1 + 4, since every stack passes through demo.App.
    assertEquals(10, app.getTotalHits());
    // zero-based lines of demo.App and of its nested class, which counts under it
    assertEquals(List.of(9, 10, 19, 20, 39), new ArrayList<>(app.getLines().keySet()));
    assertEquals(List.of(9L, 1L, 7L, 2L, 1L), app.getLines().values().stream().map(SingleLineGroup::getTotalHits).collect(Collectors.toList()));
    LineInfo mainLine = app.getLines().get(9).getLines().get(0);
    assertEquals("main", mainLine.getParentMethod());
    assertEquals(0.9f, mainLine.getParentPercent(), 1e-6);
    assertEquals(List.of("parse=9"), mainLine.getChildren().stream().map(c -> c.getMethod().getMethodName() + "=" + c.getHits()).collect(Collectors.toList()));
    LineInfo parseLine = app.getLines().get(19).getLines().get(0);
    assertEquals(7f / 9, parseLine.getParentPercent(), 1e-6);
    assertEquals(List.of("demo.Reader.read=3"), parseLine.getChildren().stream()
      .map(c -> c.getClazz().getPackageName() + "." + c.getClazz().getClassName() + "." + c.getMethod().getMethodName() + "=" + c.getHits()).collect(Collectors.toList()));
    // A class that appears in no stack yields an empty line map rather than an error.
    assertTrue(data.getEvents().get(JfrEventGroup.CPU).getMergedLines(List.of("demo.Other"), data.getTopLevelNames()).getLines().isEmpty());
  }

  @Test
  void aLineCountsItsCalleeOncePerStackWhenARecursionReachesTheCalleeAtAnotherLine() {
    List<Stack<BaseCallStackElement>> stacks = List.of(
      stack(5, frame("demo.App", "main", 10), frame("demo.App", "parse", 20), frame("demo.App", "main", 10), frame("demo.App", "parse", 21)));
    LineProfilerRawData raw = new LineProfilerRawData(0, Map.of(JfrEventGroup.CPU, new Pair<>(SamplesCountMetric.INSTANCE, List.of(stacks))));

    LineProfilerData data = DataExtractionKt.aggregateLineData(raw, null);
    LineInfo mainLine = data.getEvents().get(JfrEventGroup.CPU).getMergedLines(List.of("demo.App"), data.getTopLevelNames()).getLines().get(9).getLines().get(0);

    assertEquals(5, mainLine.getHits());
    assertEquals(List.of("parse=5"), mainLine.getChildren().stream().map(c -> c.getMethod().getMethodName() + "=" + c.getHits()).collect(Collectors.toList()));
  }

  @Test
  void aRecordingWithoutSamplingEventsAggregatesToNoLines() {
    // With no groups in the raw data, the aggregated events map is empty.
    LineProfilerData data = DataExtractionKt.aggregateLineData(new LineProfilerRawData(0, Map.of()), null);

    assertTrue(data.getEvents().isEmpty());
  }
}
