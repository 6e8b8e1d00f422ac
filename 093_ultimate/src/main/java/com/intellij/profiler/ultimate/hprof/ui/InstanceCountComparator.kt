/*
 * Orders types in ascending order by instance count, so types with fewer instances come first.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiType

import kotlin.comparisons.compareValues

internal class InstanceCountComparator : Comparator<MuiType> {
    override fun compare(a: MuiType, b: MuiType): Int {
        return compareValues(a.instanceCount, b.instanceCount)
    }
}
