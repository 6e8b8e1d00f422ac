/*
 * Orders duplicated strings by wastedBytes, largest first, by swapping the arguments to
 * compareValues; for example, 500 wasted bytes sorts before 20.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.analyzers.StringDuplicatesAnalyzer

import kotlin.comparisons.compareValues

internal class WastedBytesDescendingComparator : Comparator<StringDuplicatesAnalyzer.DuplicatedString> {
    override fun compare(a: StringDuplicatesAnalyzer.DuplicatedString, b: StringDuplicatesAnalyzer.DuplicatedString): Int {
        return compareValues(b.wastedBytes, a.wastedBytes)
    }
}
