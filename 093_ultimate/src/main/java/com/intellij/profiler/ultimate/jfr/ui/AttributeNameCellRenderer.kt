/*
 * Renders a table cell that holds a JMC attribute as that attribute's name.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.ColoredTableCellRenderer

import javax.swing.JTable

import org.openjdk.jmc.common.item.IAttribute

internal class AttributeNameCellRenderer : ColoredTableCellRenderer() {
  override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
    // The cell value must be an IAttribute; any other value, null included, makes this cast throw.
    val attr = value as IAttribute<*>
    append(attr.name)
  }
}
