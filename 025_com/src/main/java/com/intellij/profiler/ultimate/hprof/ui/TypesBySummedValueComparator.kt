/*
 * Orders types by summing, over each type's instances in the map, the long that a shared mapping
 * function yields, so smaller sums sort first.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiType

class TypesBySummedValueComparator(private val objects: Map<MuiType, List<MuiInstance>>) : Comparator<MuiType> {
  override fun compare(a: MuiType, b: MuiType): Int {
    // A type missing from the map throws a NullPointerException, and both sums are recomputed on
    // every comparison.
    val aSize = objects[a]!!.stream().mapToLong(ClassHistogramPanelCreateRightComponentClosure2x1x2x1).sum()
    val bSize = objects[b]!!.stream().mapToLong(ClassHistogramPanelCreateRightComponentClosure2x1x2x1).sum()
    return aSize.compareTo(bSize)
  }
}
