/*
 * Orders types by the previous comparator and, on a tie, by ascending instance size; e.g. for
 * equal names, 16 comes before 24.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiType

class InstanceSizeTieBreaker(private val previous: Comparator<MuiType>) : Comparator<MuiType> {
  override fun compare(a: MuiType, b: MuiType): Int {
    val previousCompare = previous.compare(a, b)
    if (previousCompare != 0) return previousCompare
    return a.instanceSize.compareTo(b.instanceSize)
  }
}
