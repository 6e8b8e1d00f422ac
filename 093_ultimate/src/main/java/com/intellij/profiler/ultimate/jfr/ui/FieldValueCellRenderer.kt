/*
 * Renders a table cell's value as plain text, ignoring selection, focus and position; formatting
 * is left entirely to JMC's TypeHandling.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.ColoredTableCellRenderer
import javax.swing.JTable
import org.openjdk.jmc.common.util.TypeHandling

class FieldValueCellRenderer internal constructor() : ColoredTableCellRenderer() {
  override fun customizeCellRenderer(
    table: JTable?,
    value: Any?,
    selected: Boolean,
    hasFocus: Boolean,
    row: Int,
    column: Int
  ) {
    // TypeHandling formats any value, including null, into display text.
    append(TypeHandling.getValueString(value))
  }
}
