/*
 * Orders duplicated strings in ascending order by duplicate count, so a string with 2 copies comes
 * before one with 5.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.analyzers.StringDuplicatesAnalyzer

import kotlin.comparisons.compareValues

internal class DuplicatesCountComparator : Comparator<StringDuplicatesAnalyzer.DuplicatedString> {
    override fun compare(a: StringDuplicatesAnalyzer.DuplicatedString, b: StringDuplicatesAnalyzer.DuplicatedString): Int {
        return compareValues(a.duplicatesCount, b.duplicatesCount)
    }
}
