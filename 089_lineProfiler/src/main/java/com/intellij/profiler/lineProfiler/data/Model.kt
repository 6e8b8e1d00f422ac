package com.intellij.profiler.lineProfiler.data

import com.intellij.profiler.Stack
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup
import java.util.EnumMap
import java.util.SortedMap

/** A class by its package and its name within the package (nested classes keep their `$` names). */
data class ClassFQN(val packageName: String, val className: String)

/** The class of a fully qualified name: the part after the last dot is the class name. */
fun String.keyFromFQN(): ClassFQN = ClassFQN(substringBeforeLast('.', ""), substringAfterLast('.'))

data class MethodDescriptor(val methodName: String, val methodDescriptor: String?)

data class ClassAndMethod(val clazz: ClassFQN, val method: MethodDescriptor)

/** A zero-based line of a method. */
data class ClassMethodAndLine(val classAndMethod: ClassAndMethod, val line: Int)

/** The hits of one line while the stacks are read, and the hits of the methods it calls. */
class LineData {
  var hits: Long = 0L
  val children: HashMap<ClassAndMethod, Long> = hashMapOf()
}

data class ClassAndMethodWithHits(val clazz: ClassFQN, val method: MethodDescriptor, val hits: Long) {
  /** `package.Class.method`, or `Class.method` in the default package. */
  fun fullName(): String = listOf(clazz.packageName, clazz.className, method.methodName).filter { it.isNotEmpty() }.joinToString(".")
}

/**
 * The lines of one class, sorted, with their hits and methods; the callees are parallel lists, each entry naming the
 * index of the calling line.
 */
class ClassLines(
  val lines: IntArray,
  val lineHits: LongArray,
  val lineMethods: Array<MethodDescriptor>,
  val calleesIndices: IntArray,
  val calleesClasses: Array<ClassFQN>,
  val calleesMethods: Array<MethodDescriptor>,
  val calleesHits: LongArray
) {
  val hits: LongArray get() = lineHits

  val parentMethod: Array<MethodDescriptor> get() = lineMethods

  /** For each line, the methods it calls with their hits. */
  val children: List<List<ClassAndMethodWithHits>>
    get() {
      val result = List(lines.size) { mutableListOf<ClassAndMethodWithHits>() }
      calleesIndices.forEachIndexed { j, index ->
        result[index].add(ClassAndMethodWithHits(calleesClasses[j], calleesMethods[j], calleesHits[j]))
      }
      return result
    }
}

/** One line's hits from one method, its share of that method's hits, and what it calls. */
class LineInfo(val hits: Long, val parentPercent: Float, val parentMethod: String, val children: List<ClassAndMethodWithHits>)

/** The methods' entries of one line, hottest first. */
class SingleLineGroup(val lines: List<LineInfo>) {
  val totalHits: Long get() = lines.sumOf { it.hits }
}

/** The profiled lines of a file by line number, with the hits of all stacks of the event type and their metric. */
class LinesGroup(val lines: SortedMap<Int, SingleLineGroup>, val totalHits: Long, val metric: ValueMetric) {
  /** A hot line: it holds at least [FIRE_LINE_SHARE] of all the hits of its event type. */
  fun isFireLine(line: Int): Boolean {
    val group = lines[line] ?: return false
    return totalHits > 0 && group.totalHits.toDouble() / totalHits >= FIRE_LINE_SHARE
  }

  /** The line's entry from the method that spends the most on it. */
  fun getSignificantLine(line: Int): LineInfo? = lines[line]?.lines?.firstOrNull()

  /** The methods the line calls, their hits summed over the line's entries, hottest first; null for a line not profiled. */
  fun getChildrenCalls(line: Int): List<ClassAndMethodWithHits>? = lines[line]?.lines
    ?.flatMap { it.children }
    ?.groupBy { it.clazz to it.method }
    ?.map { (key, calls) -> ClassAndMethodWithHits(key.first, key.second, calls.sumOf { it.hits }) }
    ?.sortedByDescending { it.hits }

  companion object {
    const val FIRE_LINE_SHARE: Double = 0.1
  }
}

/** The stacks of a recording by event type, each with its metric. */
class LineProfilerRawData(
  val startTimeMs: Long,
  val events: Map<JfrEventGroup, Pair<ValueMetric, List<List<Stack<BaseCallStackElement>>>>>
)

/** The lines of a recording by event type, and the nested classes of each top-level class. */
class LineProfilerData(
  val events: EnumMap<JfrEventGroup, LineProfilerEventData>,
  val topLevelNames: HashMap<ClassFQN, List<ClassFQN>>
)
