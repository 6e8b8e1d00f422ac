/*
 * Comparator of sunburst elements by size; e.g. sizes 5 and 9 give a negative result, so 5 sorts
 * first.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanelElement

import kotlin.comparisons.compareValues

internal class SunburstElementSizeComparator : Comparator<SunburstPanelElement> {
    override fun compare(a: SunburstPanelElement, b: SunburstPanelElement): Int {
        // Ascending by element size.
        return compareValues(a.size, b.size)
    }
}
