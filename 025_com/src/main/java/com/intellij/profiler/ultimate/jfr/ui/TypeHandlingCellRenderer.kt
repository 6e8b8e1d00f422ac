/*
 * Renders each table cell as the text from getTypeHandlingValueString and highlights any
 * speed-search matches in it.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.ColoredTableCellRenderer
import com.intellij.ui.speedSearch.SpeedSearchUtil
import javax.swing.JTable

class TypeHandlingCellRenderer : ColoredTableCellRenderer() {

  override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
    append(getTypeHandlingValueString(value))
    // Runs after append so the highlighting can mark the text already added to this renderer.
    SpeedSearchUtil.applySpeedSearchHighlighting(table, this, true, selected)
  }
}
