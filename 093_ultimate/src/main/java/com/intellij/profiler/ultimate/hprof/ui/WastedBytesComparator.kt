/*
 * Orders duplicated strings in ascending order by the bytes they waste, so one wasting 100 bytes
 * comes before one wasting 4096.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.analyzers.StringDuplicatesAnalyzer

import kotlin.comparisons.compareValues

internal class WastedBytesComparator : Comparator<StringDuplicatesAnalyzer.DuplicatedString> {
    override fun compare(a: StringDuplicatesAnalyzer.DuplicatedString, b: StringDuplicatesAnalyzer.DuplicatedString): Int {
        return compareValues(a.wastedBytes, b.wastedBytes)
    }
}
