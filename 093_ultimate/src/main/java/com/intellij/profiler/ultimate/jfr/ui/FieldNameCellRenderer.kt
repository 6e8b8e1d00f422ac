/*
 * Draws a table cell as the name of the attribute it holds.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.ColoredTableCellRenderer
import javax.swing.JTable
import org.openjdk.jmc.common.item.IAttribute

class FieldNameCellRenderer internal constructor() : ColoredTableCellRenderer() {
  override fun customizeCellRenderer(
    table: JTable?,
    value: Any?,
    selected: Boolean,
    hasFocus: Boolean,
    row: Int,
    column: Int
  ) {
    // The cast requires an IAttribute, so a null cell or a value of any other type throws here.
    val attr = (value as IAttribute<*>)
    append(attr.name)
  }
}
