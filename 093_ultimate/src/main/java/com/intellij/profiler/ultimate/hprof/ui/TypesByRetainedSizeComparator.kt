/*
 * Orders types by the total retained size of their instances in the given map, smallest total
 * first, recomputing both sums with RetainedSizeSelector on every comparison.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiType

import kotlin.comparisons.compareValues

internal class TypesByRetainedSizeComparator(private val objects: Map<out MuiType, List<MuiInstance>>) : Comparator<MuiType> {
    override fun compare(a: MuiType, b: MuiType): Int {
        // Both types must be keys of objects, or the !! throws.
        return compareValues(
                objects[a]!!.stream().mapToLong(RetainedSizeSelector).sum(),
                objects[b]!!.stream().mapToLong(RetainedSizeSelector).sum()
        )
    }
}
