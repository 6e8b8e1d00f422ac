/*
 * Holds a target line and whether it came from a changed range; ordering compares line numbers
 * only.
 */
package com.intellij.profiler.lineProfiler.lineMapping

data class MappedLine(val line: Int, val isModified: Boolean = false) : Comparable<MappedLine> {
  override fun compareTo(other: MappedLine): Int = line - other.line
}
