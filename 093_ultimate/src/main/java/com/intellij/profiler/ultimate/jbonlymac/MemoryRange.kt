/*
 * Describes an address span by start and length with end exclusive, ordered by start, then by
 * length.
 */
package com.intellij.profiler.ultimate.jbonlymac

open class MemoryRange(val start: Long, val length: Long) : Comparable<MemoryRange> {
  val end = start + length

  /**
   * Ties on start are broken by length, so ordering agrees with equals on both fields.
   */
  override fun compareTo(other: MemoryRange): Int {
    return if (start.compareTo(other.start) == 0)
      length.compareTo(other.length)
    else
      start.compareTo(other.start)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is MemoryRange &&
           start == other.start &&
           length == other.length
  }

  override fun hashCode(): Int {
    var result = start.hashCode()
    result = 31 * result + length.hashCode()
    return result
  }
}
