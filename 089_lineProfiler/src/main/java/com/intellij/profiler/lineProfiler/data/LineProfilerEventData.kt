/*
 * Merges the per-class line hit data of the requested top-level classes and their nested classes
 * into one group keyed by line number.
 */
package com.intellij.profiler.lineProfiler.data

import com.intellij.profiler.api.ValueMetric

class LineProfilerEventData(
  internal val classes: Map<ClassFQN, ClassLines>,
  internal val totalHits: Long,
  internal val metric: ValueMetric
) {
  /**
   * Names become keys and their nested names are added; keys with no data are skipped. Entries on
   * the same line are merged and sorted by hits, highest first.
   */
  fun getMergedLines(topLevelClasses: Collection<String>,
                     topLevelNames: Map<ClassFQN, List<ClassFQN>>): LinesGroup =
    topLevelClasses
      .map { it.keyFromFQN() }
      .toHashSet()
      .apply { addAll(flatMap { topLevelNames[it] ?: setOf() }) }
      .mapNotNull { classes[it] }
      .flatMap { classData ->
        val lines = classData.lines
        val hits = classData.hits
        val parents = classData.parentMethod
        val children = classData.children
        // Sums hits per parent method. For example, two lines of one method with 3 and 1 hits give
        // 4, so their fractions are 0.75 and 0.25.
        val methodHits = parents.indices
          .map { parents[it] to hits[it] }
          .groupBy { it.first }
          .mapValues { it.value.sumOf { it.second }.toFloat() }
        lines.indices.map { lines[it] to LineInfo(hits[it], hits[it].toFloat() / methodHits[parents[it]]!!, parents[it].methodName, children[it]) }
      }
      .groupBy { (line, _) -> line }
      .mapValues { (_, pairs) -> SingleLineGroup(pairs.map { (_, p) -> p }.sortedByDescending { it.hits }) }
      .let { LinesGroup(it.toSortedMap(), totalHits, metric) }
}
