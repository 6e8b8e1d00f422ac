/*
 * Supplies a table column whose cell value is each duplicated string's duplicatesCount, with row
 * sorting handed to DuplicatesCountComparator.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.analyzers.StringDuplicatesAnalyzer
import com.intellij.util.ui.ColumnInfo

internal class DuplicatesCountColumn(name: String) : ColumnInfo<StringDuplicatesAnalyzer.DuplicatedString, Long>(name) {
    override fun valueOf(item: StringDuplicatesAnalyzer.DuplicatedString): Long {
        return item.duplicatesCount
    }

    /**
     * Sorting follows the raw count, in ascending order.
     */
    override fun getComparator(): Comparator<StringDuplicatesAnalyzer.DuplicatedString> {
        // A new comparator is built on every call, so the column itself holds no sorting state.
        return DuplicatesCountComparator()
    }
}
