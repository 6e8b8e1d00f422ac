/*
 * Maps old line numbers to new ones through two lists of ranges, one unchanged and one changed.
 * createMapping adds ranges in ascending order, which the binary search in map relies on.
 */
package com.intellij.profiler.lineProfiler.lineMapping

class OneDirectionMapping {
  private val unmodifiedRanges: MutableList<MappingRange> = mutableListOf()
  private val modifiedRanges: MutableList<MappingRange> = mutableListOf()

  fun map(line: Int): MappedLine? {
    listOf(unmodifiedRanges, modifiedRanges)
      .mapIndexed { index, ranges -> (index != 0) to ranges }
      .forEach { (isModified, ranges) ->
        val rangeId = ranges.binarySearch {
          when {
            line < it.oldStart -> 1
            line >= it.oldStart + it.length -> -1
            else -> 0
          }
        }
        if (rangeId >= 0) {
          val range = ranges[rangeId]
          return MappedLine(range.newStart + (line - range.oldStart), isModified)
        }
      }
    return null
  }

  internal fun addRange(oldStart: Int, newStart: Int, length: Int, isModified: Boolean) {
    // Empty or negative ranges are dropped, so the searched lists hold only ranges that cover
    // lines.
    if (length <= 0) {
      return
    }
    (if (isModified) modifiedRanges else unmodifiedRanges) += MappingRange(oldStart, newStart, length)
  }
}
