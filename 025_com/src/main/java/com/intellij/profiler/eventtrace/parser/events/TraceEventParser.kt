package com.intellij.profiler.eventtrace.parser.events

import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.eventtrace.parser.panels.TraceEventPanel
import com.intellij.profiler.profilerMessage
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.*
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/**
 * Reads a trace in the Trace Event Format: a JSON object with `traceEvents` (and `displayTimeUnit`, "ms" or "ns"), or a
 * bare array of events; an array that is no valid JSON (its closing bracket missing, a line broken) is read an event a
 * line, and each line or event that is no trace event is noted in [resultLogger]. Times are in microseconds.
 */
abstract class TraceEventParser<T> {
  var progressIndicator: ProgressIndicator? = EmptyProgressIndicator()
  /** Leaves out the events without duration. */
  open val isCompact: Boolean = false
  /** Lists each node's children latest first. */
  open val isReverseList: Boolean = false
  val resultLogger: TraceEventResultLogger = TraceEventResultLogger()

  abstract fun getTraceEventPanel(): TraceEventPanel<T>

  abstract fun getResult(fileName: String, s: String, project: Project): TraceEventPanel.ReloadResult<T>?

  fun parse(fileName: String, s: String): TraceEventHolder? {
    val holder = TraceEventHolder(fileName)
    val root = try { Json.parseToJsonElement(s) } catch (e: SerializationException) { null }
    val events: List<Pair<String, JsonElement?>> = when (root) {
      is JsonObject -> {
        when ((root["displayTimeUnit"] as? JsonPrimitive)?.contentOrNull) {
          "ns" -> holder.metadata["displayTimeUnit"] = TimeUnit.NANOSECONDS
          "ms" -> holder.metadata["displayTimeUnit"] = TimeUnit.MILLISECONDS
        }
        (root["traceEvents"] as? JsonArray).orEmpty().mapIndexed { i, e -> "event ${i + 1}" to e }
      }
      is JsonArray -> root.mapIndexed { i, e -> "event ${i + 1}" to e }
      else -> s.lines().mapIndexedNotNull { i, line ->
        val text = line.trim().removePrefix("[").removeSuffix("]").trim().removeSuffix(",")
        if (text.isEmpty()) null else "line ${i + 1}" to try { Json.parseToJsonElement(text) } catch (e: SerializationException) { null }
      }
    }
    val open = HashMap<Pair<Long, Long>, ArrayDeque<TraceEventNode>>()
    for ((place, element) in events) {
      val event = element as? JsonObject
      val ph = event.str("ph")
      val ts = (event?.get("ts") as? JsonPrimitive)?.doubleOrNull
      val thread = event.num("pid") to event.num("tid")
      val name = event.str("name") ?: ""
      when {
        ph == "M" -> if (name == "thread_name") ((event?.get("args") as? JsonObject).str("name"))?.let { holder.threadNames[thread] = it }
        ts == null || ph == null -> resultLogger.error(profilerMessage("profiler.eventtracer.resultlogger.malformed", fileName, place))
        ph == "B" -> open.getOrPut(thread) { ArrayDeque() }.addLast(TraceEventNode(name, ts, 0.0))
        ph == "E" -> open[thread]?.removeLastOrNull()?.let { holder.add(thread, TraceEventNode(it.name, it.start, ts - it.start)) }
                     ?: resultLogger.error(profilerMessage("profiler.eventtracer.resultlogger.no.begin", fileName, place))
        ph == "X" || ph == "i" || ph == "I" ->
          holder.add(thread, TraceEventNode(name, ts, (event?.get("dur") as? JsonPrimitive)?.doubleOrNull ?: 0.0))
      }
    }
    open.values.flatten().forEach { resultLogger.error(profilerMessage("profiler.eventtracer.resultlogger.no.end", fileName, it.name)) }
    resultLogger.currentCountParsers++
    return holder.takeIf { it.events.isNotEmpty() }
  }

  private fun JsonObject?.str(key: String) = (this?.get(key) as? JsonPrimitive)?.contentOrNull

  private fun JsonObject?.num(key: String) = (this?.get(key) as? JsonPrimitive)?.longOrNull ?: 0L
}

/** What the parsers of one trace found wrong; [countParsers] of them are to run. */
class TraceEventResultLogger {
  var countParsers: Int = 1
  var currentCountParsers: Int = 0
  private val errors = mutableListOf<String>()
  val isSuccessful: Boolean get() = errors.isEmpty()

  fun error(message: String) {
    errors += message
  }

  override fun toString(): String = errors.joinToString("<br>")
}

/** One event of a trace, or a thread or the trace as a whole, with the events that run within it. */
class TraceEventNode(val name: String, val start: Double, val duration: Double) {
  val children: MutableList<TraceEventNode> = mutableListOf()
  val end: Double get() = start + duration
}

/** The events of a parsed trace by thread (process id, thread id), and the trace's metadata. */
class TraceEventHolder(private val fileName: String) {
  val metadata: MutableMap<String, Any> = HashMap()
  val threadNames: MutableMap<Pair<Long, Long>, String> = HashMap()
  val events: MutableMap<Pair<Long, Long>, MutableList<TraceEventNode>> = sortedMapOf(compareBy<Pair<Long, Long>>({ it.first }, { it.second }))

  fun add(thread: Pair<Long, Long>, event: TraceEventNode) {
    events.getOrPut(thread) { mutableListOf() } += event
  }

  /** The trace's node, with a node for each thread, holding its events nested by time; null where none is left. */
  fun buildTree(isCompact: Boolean, isReverseList: Boolean, indicator: ProgressIndicator, model: KClass<*>): TraceEventNode? {
    indicator.text2 = model.simpleName
    val threads = events.mapNotNull { (thread, list) ->
      val stack = ArrayDeque<TraceEventNode>()
      val sorted = list.filter { !isCompact || it.duration > 0 }.sortedWith(compareBy({ it.start }, { -it.duration }))
      if (sorted.isEmpty()) return@mapNotNull null
      val node = TraceEventNode(threadNames[thread] ?: "${thread.first}:${thread.second}", sorted.first().start, sorted.maxOf { it.end } - sorted.first().start)
      for (event in sorted) {
        indicator.checkCanceled()
        while (stack.isNotEmpty() && stack.last().end < event.end) stack.removeLast()
        (stack.lastOrNull() ?: node).children += event
        stack.addLast(event)
      }
      node
    }
    if (threads.isEmpty()) return null
    val start = threads.minOf { it.start }
    return TraceEventNode(fileName, start, threads.maxOf { it.end } - start).also { root ->
      root.children += threads
      if (isReverseList) reverse(root)
    }
  }

  private fun reverse(node: TraceEventNode) {
    node.children.reverse()
    node.children.forEach(::reverse)
  }
}
