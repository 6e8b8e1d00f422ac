/*
 * Attaches a payload to a range; equality also compares data, while ordering still ignores it.
 */
package com.intellij.profiler.ultimate.jbonlymac

class MemoryRangeWithData<T>(start: Long, length: Long, val data: T) : MemoryRange(start, length) {
  override fun equals(other: Any?): Boolean {
    return this === other || other is MemoryRangeWithData<*> && super.equals(other) && data == other.data
  }

  override fun hashCode(): Int {
    return 31 * super.hashCode() + (data?.hashCode() ?: 0)
  }
}
