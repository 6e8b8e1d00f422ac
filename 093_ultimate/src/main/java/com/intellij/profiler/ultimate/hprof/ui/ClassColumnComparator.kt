/*
 * Orders types in ascending order by the string the injected convertor derives from each one.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.util.containers.Convertor

import kotlin.comparisons.compareValues

internal class ClassColumnComparator(private val convertor: Convertor<MuiType, String>) : Comparator<MuiType> {
    override fun compare(a: MuiType, b: MuiType): Int {
        val aName = convertor.convert(a)
        val bName = convertor.convert(b)
        // A null name sorts before any other name, and other names compare case-sensitively, so
        // "Zeta" comes before "alpha".
        return compareValues(aName, bName)
    }
}
