/*
 * Orders types with the previous comparator and breaks its ties by instanceSize, smallest first; a
 * nonzero previous result is returned unchanged.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiType

import kotlin.comparisons.compareValues

class ThenByInstanceSizeComparator(private val previous: Comparator<MuiType>) : Comparator<MuiType> {
    override fun compare(a: MuiType, b: MuiType): Int {
        val previousCompare = previous.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(a.instanceSize, b.instanceSize)
    }
}
