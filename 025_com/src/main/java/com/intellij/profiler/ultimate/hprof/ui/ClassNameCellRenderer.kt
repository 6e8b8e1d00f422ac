/*
 * Renders a type's name in a table cell, with the package part plain and the simple name bold,
 * then applies speed search highlighting.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.ColoredTableCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.speedSearch.SpeedSearchUtil
import com.intellij.util.ui.UIUtil
import javax.swing.JTable

class ClassNameCellRenderer : ColoredTableCellRenderer() {
  override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
    // The background is set before the type check, so cells that hold no type still get the
    // table's colors.
    background = UIUtil.getTableBackground(selected, table.hasFocus())
    val type = value as? MuiType ?: return
    val fullName = type.name ?: profilerMessage("hprof.stub.unknown.class")
    val classNameSeparatorIndex = StringUtil.lastIndexOf(fullName, '.', 0, fullName.length)
    // With no dot (-1) or a dot at index 0, only the bold part is drawn; e.g. "java.util.List"
    // gives "java.util." plain and "List" bold.
    if (classNameSeparatorIndex > 0) {
      val className = substring(fullName, 0, classNameSeparatorIndex + 1)
      this.append(className, SimpleTextAttributes.REGULAR_ATTRIBUTES)
    }
    val shortName = substring(fullName, classNameSeparatorIndex + 1, fullName.length)
    this.append(shortName, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
    SpeedSearchUtil.applySpeedSearchHighlighting(table, this, false, selected)
  }
}
