/*
 * Builds per-class line heatmaps from JFR sampling stacks. prepareData groups sampling events by
 * event group and pairs each group's metric, taken from its first event, with that group's raw
 * stack lists. aggregateLineData runs aggregateLinesInternal once per group, sharing one
 * Deduplicator, one nested-class map and one progress indicator across all groups. Each stack adds
 * its value to the method-call lines it passes through and to their callee edges. The heatmap is
 * then flattened into parallel arrays per class.
 */
package com.intellij.profiler.lineProfiler.data

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.Stack
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.profiler.ultimate.jfr.JFRProfilerData
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup
import com.intellij.profiler.ultimate.util.Deduplicator
import com.intellij.profiler.ultimate.util.deduplicate
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import java.util.EnumMap
import kotlin.math.roundToInt

@RequiresBackgroundThread
fun aggregateLineData(data: LineProfilerRawData, indicator: ProgressIndicator? = null): LineProfilerData {
  val topLevelNames = hashMapOf<ClassFQN, MutableSet<ClassFQN>>()
  val d = Deduplicator()

  indicator?.let {
    it.fraction = 0.0
    it.isIndeterminate = false
  }

  // Counts stacks across every group, so the indicator fraction runs from 0 to 1 over the whole
  // job rather than restarting for each group.
  val totalStacks = data.events.values.sumOf { it.second.sumOf { stacks -> stacks.size } }
  val events = data.events.mapValuesTo(EnumMap<JfrEventGroup, LineProfilerEventData>(JfrEventGroup::class.java)) {
    aggregateLinesInternal(it.value.second, it.value.first, topLevelNames, d, indicator, totalStacks)
  }

  // Nested-class sets become lists; the outer key is the outermost class built by
  // registerTopLevelName.
  return LineProfilerData(events, topLevelNames.mapValuesTo(HashMap()) { it.value.toList() })
}

fun prepareData(data: JFRProfilerData): LineProfilerRawData {
  // mapNotNull drops events that have no raw stacks, and the group's metric is read from its first
  // event only.
  val events = data.parsedEvents
    .flatMap { it.samplingEvents }
    .groupBy { it.group }
    .filterValues { it.isNotEmpty() }
    .mapValues { v -> v.value[0].sampling.metric to v.value.mapNotNull { it.rawStacks } }

  return LineProfilerRawData(data.startTimeMs, events)
}

private fun aggregateLinesInternal(
  source: List<List<Stack<BaseCallStackElement>>>,
  metric: ValueMetric,
  topLevelNames: MutableMap<ClassFQN, MutableSet<ClassFQN>>,
  d: Deduplicator,
  indicator: ProgressIndicator?,
  totalStacks: Int
): LineProfilerEventData {
  // progress continues from where the previous event type stopped
  var processed = indicator?.let { (it.fraction * totalStacks).roundToInt() } ?: 0
  val heatmap = hashMapOf<ClassMethodAndLine, LineData>()
  var totalHits = 0L

  source.asSequence().flatten().forEach { stack ->
    indicator?.let {
      // The fraction is set before the increment, so the first stack of the first group reports 0.
      it.fraction = processed.toDouble() / totalStacks
      processed++
      it.checkCanceled()
    }
    totalHits += stack.value
    val frames = stack.frames.mapNotNull { f ->
      when (f) {
        is JFRMethodCall -> {
          val line = f.lineNumber - 1

          val clazz = ClassFQN(f.fullPackageName, f.className).deduplicate(d)
          val method = MethodDescriptor(f.methodName, f.formalDescriptor).deduplicate(d)
          registerTopLevelName(clazz, topLevelNames, d)
          ClassMethodAndLine(ClassAndMethod(clazz, method), line)
        }
        else -> null
      }
    }

    // a line and each of its callees are counted at most once per stack, even under recursion
    val seenFrames = hashMapOf<ClassMethodAndLine, MutableSet<ClassAndMethod>>()
    frames.forEachIndexed { i, key ->
      val lineData = heatmap.getOrPut(key, ::LineData)

      // Recursion adds a line once per stack: for frames A:10, B:5, A:10, line A:10 gains the
      // stack value a single time.
      if (key !in seenFrames) {
        lineData.hits += stack.value
      }

      val seenCalleesForFrame = seenFrames.getOrPut(key, ::hashSetOf)

      // frames[i + 1] is taken as the callee of frames[i], so the last frame has no callee edge.
      if (i + 1 < frames.size) {
        val calleeKey = frames[i + 1].classAndMethod
        // A next frame in the same method is not recorded as a child of this line.
        if (calleeKey != key.classAndMethod) {
          // The set is keyed by the callee method, so one callee adds its value to this line once
          // per stack, whichever of its lines the calls reach.
          if (seenCalleesForFrame.add(calleeKey)) {
            lineData.children[calleeKey] = lineData.children.getOrDefault(calleeKey, 0) + stack.value
          }
        }
      }
    }
  }

  val result = hashMapOf<ClassFQN, ClassLines>()
  // Lines from every method of a class share one set of arrays, sorted by line.
  heatmap.entries.groupBy { it.key.classAndMethod.clazz }.forEach { (cls, lines) ->
    val linesIndexed = lines
      .filter { it.key.line >= 0 }
      .sortedBy { it.key.line }
      .withIndex()

    // A class whose lines are all negative gets no entry in the result.
    if (linesIndexed.none()) return@forEach

    val calleesIndices = mutableListOf<Int>()
    val calleesClasses = mutableListOf<ClassFQN>()
    val calleesMethods = mutableListOf<MethodDescriptor>()
    val calleesHits = mutableListOf<Long>()

    // calleesIndices[k] holds the position in lines of the calling line; a line at index 1 with
    // two callees puts 1 into the list twice.
    linesIndexed.forEach {
      it.value.value.children.forEach { entry ->
        calleesIndices.add(it.index)
        calleesClasses.add(entry.key.clazz)
        calleesMethods.add(entry.key.method)
        calleesHits.add(entry.value)
      }
    }

    result[cls] = ClassLines(
      lines = linesIndexed.map { it.value.key.line }.toIntArray().deduplicate(d),
      lineHits = linesIndexed.map { it.value.value.hits }.toLongArray().deduplicate(d),
      lineMethods = linesIndexed.map { it.value.key.classAndMethod.method }.toTypedArray().deduplicate(d),
      calleesIndices = calleesIndices.toIntArray().deduplicate(d),
      calleesClasses = calleesClasses.toTypedArray().deduplicate(d),
      calleesMethods = calleesMethods.toTypedArray().deduplicate(d),
      calleesHits = calleesHits.toLongArray().deduplicate(d)
    )
  }

  return LineProfilerEventData(result, totalHits, metric)
}

// records nested classes under their outermost class
private fun registerTopLevelName(
  classId: ClassFQN,
  topLevelNames: MutableMap<ClassFQN, MutableSet<ClassFQN>>,
  d: Deduplicator
) {
  val className = classId.className
  // Only the first '$' counts, so "Outer$Inner$1" is filed under "Outer", while names without '$'
  // are not registered.
  className.indexOf('$').takeIf { it >= 0 }?.let { outerClassEnd ->
    val outerClassName = className.substring(0, outerClassEnd).deduplicate(d)
    val outerClassId = ClassFQN(classId.packageName, outerClassName).deduplicate(d)
    topLevelNames.getOrPut(outerClassId, ::hashSetOf).add(classId)
  }
}
