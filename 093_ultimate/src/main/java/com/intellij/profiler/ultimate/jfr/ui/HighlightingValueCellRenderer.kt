/*
 * Draws a value as text and marks the parts that match the current speed search.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.ColoredTableCellRenderer
import com.intellij.ui.speedSearch.SpeedSearchUtil

import javax.swing.JTable

internal class HighlightingValueCellRenderer : ColoredTableCellRenderer() {
  override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
    append(value.getTypeHandlingValueString())
    // The highlighting works on the text already appended, so this call has to come after append.
    SpeedSearchUtil.applySpeedSearchHighlighting(table, this, true, selected)
  }
}
