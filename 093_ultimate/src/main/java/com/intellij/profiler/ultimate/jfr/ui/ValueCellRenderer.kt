/*
 * Renders a table value cell as the text from getTypeHandlingValueString on that value.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.ColoredTableCellRenderer

import javax.swing.JTable

internal class ValueCellRenderer : ColoredTableCellRenderer() {
  override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
    append(value.getTypeHandlingValueString())
  }
}
