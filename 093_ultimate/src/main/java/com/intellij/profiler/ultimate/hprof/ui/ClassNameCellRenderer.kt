/*
 * Renders a table cell for a MuiType as its dotted name, with the package prefix in regular weight
 * and the simple name in bold, then applies speed-search highlighting. Values that are not MuiType
 * only get the background set.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.ui.ColoredTableCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.speedSearch.SpeedSearchUtil
import com.intellij.util.ui.UIUtil

import javax.swing.JTable

internal class ClassNameCellRenderer : ColoredTableCellRenderer() {
    override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
        // Reads the table's focus, not the cell's hasFocus, so a selected row keeps the focused
        // selection color while any cell of the table has focus.
        background = if (selected) UIUtil.getTableSelectionBackground(table.hasFocus()) else table.background
        when (value) {
            is MuiType -> {
                // A type without a name falls back to a localized placeholder text.
                val text = value.name ?: profilerMessage("hprof.stub.unknown.class")
                // Yields -1 when there is no dot; then index + 1 is 0 and the whole text is the
                // bold part. For "java.util.List" the index is 9, giving "java.util." regular and
                // "List" bold.
                val index = StringUtil.lastIndexOf(text, '.', 0, text.length)
                // An index of 0 (a leading dot) gets no package part, and the bold part then drops
                // that dot.
                if (index > 0) {
                    val packageName = text.substring(0, index + 1)

                    append(packageName, SimpleTextAttributes.REGULAR_ATTRIBUTES)
                }

                val className = text.substring(index + 1, text.length)
                append(className, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)

                SpeedSearchUtil.applySpeedSearchHighlighting(table, this, false, selected)
            }
        }
    }

}
