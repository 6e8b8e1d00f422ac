/*
 * Walks a LongArray from offset; with a positive limit it yields at most limit plus array.size /
 * limit values, otherwise array.size values.
 */
package com.intellij.profiler.ultimate.hprof.api.visitors

import kotlin.collections.LongIterator
import kotlin.math.min

class ArrayLongIterator(val array: LongArray,
                        private val limit: Int, private val offset: Int) : LongIterator() {

  private val stubCount = if (limit > 0) {
    array.size / limit
  } else {
    0
  }
  /**
   * Example: size 10, limit 4, offset 7 gives stubCount 2 and count min(6, 3) = 3.
   */
  private val count = if (limit > 0) {
    min(limit + stubCount, array.size - offset)
  } else {
    array.size
  }

  private var index = offset

  override fun hasNext(): Boolean {
    return index < offset + count
  }

  override fun nextLong(): Long {
    return array[index++]
  }
}
