/*
 * Table column listing each duplicated string's wasted byte count, unformatted, as a Long.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.analyzers.StringDuplicatesAnalyzer
import com.intellij.util.ui.ColumnInfo

internal class WastedBytesColumn(name: String) : ColumnInfo<StringDuplicatesAnalyzer.DuplicatedString, Long>(name) {
    override fun valueOf(item: StringDuplicatesAnalyzer.DuplicatedString): Long {
        return item.wastedBytes
    }

    /**
     * Sorting follows the raw wasted byte count, in ascending order.
     */
    override fun getComparator(): Comparator<StringDuplicatesAnalyzer.DuplicatedString> {
        // Returns a new comparator instance on every call.
        return WastedBytesComparator()
    }
}
