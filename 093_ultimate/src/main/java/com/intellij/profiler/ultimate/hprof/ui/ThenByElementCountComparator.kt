/*
 * Compares with thenBy first and breaks ties by element count: the field count for records, the
 * value count for arrays, 0 otherwise. Two equal arrays of 3 and 10 values order the 3-value one
 * first.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiArray
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiRecord

class ThenByElementCountComparator<T>(private val thenBy: Comparator<T>) : Comparator<T> {
  @Suppress("UNCHECKED_CAST")
  override fun compare(a: T, b: T): Int {
    thenBy.compare(a, b).let {
      if (it != 0) return it
    }
    fun sizeOf(instance: MuiInstance) = when (instance) {
      is MuiRecord -> instance.fieldCount
      is MuiArray -> instance.valueCount
      else -> 0
    }
    // Although T is generic, both arguments are cast to MuiInstance, so any other type throws
    // ClassCastException.
    val aInstance = a as MuiInstance
    val bInstance = b as MuiInstance
    return compareValues(sizeOf(aInstance), sizeOf(bInstance))
  }
}
