/*
 * Wraps a value as a hash key compared by content: object, Int and Long arrays hash and compare
 * element by element, and anything else uses its own equals and hashCode.
 */
package com.intellij.profiler.ultimate.util

import java.util.Arrays

class ArrayWrapper(val array: Any) {
  override fun hashCode(): Int {
    return when (array) {
      is Array<*> -> Arrays.hashCode(array)
      is IntArray -> Arrays.hashCode(array)
      is LongArray -> Arrays.hashCode(array)
      else -> array.hashCode()
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Only another ArrayWrapper can match.
    if (javaClass != other?.javaClass) return false

    other as ArrayWrapper

    return when (array) {
      is Array<*> -> Arrays.equals(array, other.array as Array<*>)
      is IntArray -> Arrays.equals(array, other.array as IntArray)
      is LongArray -> Arrays.equals(array, other.array as LongArray)
      else -> array == other.array
    }
  }
}
