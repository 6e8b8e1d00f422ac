/*
 * Table column whose cell value is the text of a duplicated string, taken from the analyzer's
 * DuplicatedString record.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.analyzers.StringDuplicatesAnalyzer
import com.intellij.util.ui.ColumnInfo

internal class DuplicatedStringValueColumn(name: String) : ColumnInfo<StringDuplicatesAnalyzer.DuplicatedString, String>(name) {
    override fun valueOf(item: StringDuplicatesAnalyzer.DuplicatedString): String {
        return item.value
    }
}
