package com.intellij.profiler.ultimate.async

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CantBeParsedCall
import com.intellij.profiler.model.NativeCall
import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.profiler.ultimate.jfr.events.JfrEvents
import com.intellij.profiler.ultimate.jfr.events.JfrThreadTimelineData
import com.intellij.profiler.ultimate.jfr.ui.JfrTimelineEventKind

/**
 * Extracts thread dumps sampled at equal intervals from parsed JFR events.
 */
object JFRThreadDumpExtractor {

  data class ThreadState(
    val threadName: String,
    val state: String,
    val stackTrace: String? // Available stack trace
  )

  fun extractThreadDumps(parsedEvents: List<JfrEvents>, sampleCount: Int): List<String> {
    val timelineEvents = parsedEvents.flatMap { it.timelineEvents }
    if (timelineEvents.isEmpty()) return emptyList()

    // Combine timeline data from all JfrEvents
    val combinedTimelineData = mutableMapOf<com.intellij.profiler.model.ThreadInfo, MutableList<JfrThreadTimelineData>>()
    timelineEvents.forEach { event ->
      event.timelineRepository.forEach { (thread, data) ->
        combinedTimelineData.getOrPut(thread) { mutableListOf() }.add(data)
      }
    }

    if (combinedTimelineData.isEmpty()) return emptyList()

    // Find the time range of the profile
    val timeRange = findTimeRange(combinedTimelineData) ?: return emptyList()
    val (startTime, endTime) = timeRange
    val duration = endTime - startTime

    /**
     * A zero-width range, such as a single point event with zero interval, gives no dump.
     */
    if (duration <= 0) return emptyList()

    val timestamps = mutableListOf<String>()

    // Sample at equal intervals
    val interval = duration / (sampleCount + 1) // +1 to avoid sampling at exact boundaries

    /**
     * Sample i lands at start + i*interval, so samples never hit the range ends. With start 0, end
     * 1000 and sampleCount 4, interval is 200 and samples fall at 200, 400, 600, 800. A
     * sampleCount of 0 or less yields no samples.
     */
    for (i in 1..sampleCount) {
      val sampleTime = startTime + (interval * i)

      // Get all threads active at this sample time
      val threadStates = getThreadStatesAt(combinedTimelineData, sampleTime)

      // Samples where no thread has a covering event are dropped, so the result can hold fewer
      // than sampleCount dumps.
      if (threadStates.isNotEmpty()) {
        val threadDump = createJFRThreadDump(threadStates)
        timestamps.add(threadDump)
      }
    }

    return timestamps
  }

  /**
   * Finds the time range (start, end) of all timeline data.
   */
  private fun findTimeRange(timelineData: Map<com.intellij.profiler.model.ThreadInfo, List<JfrThreadTimelineData>>): Pair<Long, Long>? {
    var minTime = Long.MAX_VALUE
    var maxTime = Long.MIN_VALUE

    timelineData.values.forEach { dataList ->
      dataList.forEach { data ->
        val ts = data.timestamps
        for (i in ts.timestampStarts.indices) {
          val node = ts.infos[i]
          // Widening by half the event interval turns point samples into spans. With interval 10
          // and start=end=100, the span is 95..105 before the pivot is added.
          val interval = ts.eventInterval(node).toInt()
          val startTs = ts.timestampStarts.getInt(i)
          // A missing ends array makes each event a point at its start, so only the widening gives
          // it width.
          val endTs = ts.timestampEnds?.getInt(i) ?: startTs

          // Widen each event by half its interval on both sides
          val adjustedStart = startTs - (interval / 2)
          val adjustedEnd = endTs + (interval / 2)

          // Stored starts and ends are relative to the pivot. Adding the pivot makes times
          // comparable across timeline data sets.
          minTime = minOf(minTime, adjustedStart + data.pivot)
          maxTime = maxOf(maxTime, adjustedEnd + data.pivot)
        }
      }
    }

    // Both sentinels remain only when no data set had any events, so callers get null rather than
    // an inverted range.
    return if (minTime != Long.MAX_VALUE && maxTime != Long.MIN_VALUE) {
      minTime to maxTime
    } else null
  }

  /**
   * Gets all threads that are active at a specific timestamp.
   */
  private fun getThreadStatesAt(timelineData: Map<com.intellij.profiler.model.ThreadInfo, List<JfrThreadTimelineData>>, timestamp: Long)
  : List<ThreadState> {
    val threadStates = mutableListOf<ThreadState>()

    timelineData.forEach { (threadInfo, dataList) ->
      // The event covering the timestamp with the latest start wins
      var activeNodeAtTimestamp: Pair<CallTreeNode<out BaseCallStackElement>, JfrTimelineEventKind>? = null
      var bestMatchTime = Long.MIN_VALUE

      for (data in dataList) {
        val ts = data.timestamps
        for (i in ts.timestampStarts.indices) {
          val node = ts.infos[i]
          val interval = ts.eventInterval(node).toInt()
          val startTs = ts.timestampStarts.getInt(i)
          val endTs = ts.timestampEnds?.getInt(i) ?: startTs

          // Widen each event by half its interval on both sides
          val adjustedStart = startTs - (interval / 2)
          val adjustedEnd = endTs + (interval / 2)

          val nodeStart = adjustedStart + data.pivot
          val nodeEnd = adjustedEnd + data.pivot

          // A timestamp covered by several events resolves to the one with the greatest widened
          // start. Ties keep the first one seen, because the comparison is strict.
          if (timestamp in nodeStart..nodeEnd && nodeStart > bestMatchTime) {
            activeNodeAtTimestamp = node to data.kind
            bestMatchTime = nodeStart
          }
        }
      }

      activeNodeAtTimestamp?.also { (event, kind) ->
        val threadState = mapKindToThreadState(kind)
        val stackTrace = extractStackTrace(event)

        threadStates.add(
          ThreadState(
            threadName = threadInfo.name,
            state = threadState,
            stackTrace = stackTrace
          ))
      }
    }

    return threadStates
  }

  /**
   * Builds a stack trace from the given call tree node by following parent relationships.
   */
  private fun extractStackTrace(stackNode: CallTreeNode<out BaseCallStackElement>): String? {
    val stack = mutableListOf<String>()
    var current: CallTreeNode<out BaseCallStackElement>? = stackNode

    // The walk goes from the sampled node up through its parents, so the leaf frame is printed
    // first. It stops at the first node without data, which is taken to be the tree root.
    while (current != null && current.data != null) {
      val call = current.data?.call
      when (call) {
        is JFRMethodCall -> {
          val sb = StringBuilder()
          sb.append("        at ")

          val className = call.className
          val packageName = call.fullPackageName

          // Empty package or class names are skipped so the frame has no stray leading dots.
          if (packageName.isNotEmpty()) {
            sb.append("$packageName.")
          }
          if (className.isNotEmpty()) {
            sb.append("$className.")
          }

          sb.append(call.methodName)

          // Add source file information if available
          val sourceFile = extractSourceFileName(className)
          // A null file name, as for an empty class name, leaves the frame without a "(file:line)"
          // suffix.
          if (sourceFile != null) {
            sb.append("($sourceFile:${call.lineNumber})")
          }

          stack.add(sb.toString())
        }
        is NativeCall,
        is CantBeParsedCall,
          -> {
          stack.add("        at ${call.fullName()}")
        }
      }

      current = current.parent
    }

    // Null here makes the dump print a placeholder instead of an empty block.
    return if (stack.isNotEmpty()) {
      stack.joinToString("\n")
    } else null
  }

  private fun mapKindToThreadState(kind: JfrTimelineEventKind): String {
    return when (kind) {
      // MEMORY events are reported as runnable, like CPU_RUNNING.
      JfrTimelineEventKind.CPU_RUNNING -> "STATE_RUNNABLE"
      JfrTimelineEventKind.CPU_SLEEPING -> "STATE_WAITING"
      JfrTimelineEventKind.MEMORY -> "STATE_RUNNABLE"
    }
  }

  /**
   * Creates a JFR-formatted thread dump from the given thread states.
   */
  private fun createJFRThreadDump(threadStates: List<ThreadState>): String {
    val sb = StringBuilder()

    // Threads are sorted by name so the output order does not depend on map iteration.
    threadStates.sortedBy { it.threadName }.forEach { threadState ->
      val jfrState = mapJFRState(threadState.state)

      // Add thread header line
      sb.appendLine("\"${threadState.threadName}\" ${jfrState}")

      // Add thread state details
      sb.appendLine("   java.lang.Thread.State: ${threadState.state}")

      // Add stack trace if available
      if (threadState.stackTrace != null) {
        sb.appendLine(threadState.stackTrace)
      } else {
        sb.appendLine("   (no stack trace available)")
      }

      // Add empty line between threads
      sb.appendLine()
    }
    return sb.toString()
  }

  private fun mapJFRState(state: String): String {
    return when {
      // Only the two state names produced by mapKindToThreadState are reached today. The
      // timed-waiting and blocked cases map any other producer's names.
      state.uppercase() == "STATE_RUNNABLE" -> "runnable"
      state.uppercase() == "STATE_WAITING" -> "in Object.wait()"
      state.uppercase() == "STATE_TIMED_WAITING" -> "waiting on condition"
      state.uppercase() == "STATE_BLOCKED" -> "waiting for monitor entry"
      else -> "unknown"
    }
  }

  /**
   * Extracts source file name from class name.
   * Handles Kotlin file classes and nested classes.
   */
  private fun extractSourceFileName(className: String): String? {
    // Extract the simple class name (part after the last dot)
    val simpleClassName = className.substringAfterLast('.')
    // This returns null for an empty class name or one ending in a dot.
    if (simpleClassName.isEmpty()) return null

    // Remove inner class separator ('$') and everything after it
    val outerClassName = simpleClassName.substringBefore('$')

    // The length check keeps a class named exactly "Kt" from becoming ".kt". For example,
    // FooKt$Bar becomes Foo.kt and Baz$1 becomes Baz.java.
    return if (outerClassName.endsWith("Kt") && outerClassName.length > 2) {
      // Kotlin file class (e.g., FilesKt -> Files.kt)
      outerClassName.removeSuffix("Kt") + ".kt"
    }
    else {
      // Regular Java class
      "$outerClassName.java"
    }
  }
}
