/*
 * Iterates a LongArray from offset; with a positive limit it yields at most limit plus
 * array.size/limit values, never past the array end.
 */
package com.intellij.profiler.ultimate.hprof.api.visitors

import kotlin.collections.LongIterator

class ArrayLongIterator(val array: LongArray, private val limit: Int, private val offset: Int) : LongIterator() {
  private val stubCount = if (limit > 0) array.size / limit else 0
  private val count = if (limit > 0) (limit + stubCount).coerceAtMost(array.size - offset) else array.size
  private var index = offset

  override fun hasNext(): Boolean = index < offset + count

  override fun nextLong(): Long {
    return array[index++]
  }
}
