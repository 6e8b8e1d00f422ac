/*
 * Table header renderer that draws each header bold, with WelcomeScreenPanel.INDENT padding on the
 * left and right, aligned like its matching column. Its border and alignment setters do nothing,
 * so only the rendering method can change them, through super calls.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.util.ui.JBUI

import java.awt.Component
import java.awt.Font

import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTable
import javax.swing.SwingConstants
import javax.swing.border.Border
import javax.swing.table.DefaultTableCellRenderer

class BoldIndentedHeaderRenderer : DefaultTableCellRenderer() {
  override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
    var component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
    (component as? JComponent)?.run {
      font = font.deriveFont(Font.BOLD)
      // super bypasses the no-op setBorder override, and DefaultTableCellRenderer returns the
      // renderer itself as the component, so the renderer gets the indent border.
      super.setBorder(JBUI.Borders.empty(0, WelcomeScreenPanel.INDENT))
    }
    (component as? JLabel)?.run {
      // If no column matches the header text, the header is left-aligned.
      super.setHorizontalAlignment(WelcomeScreenPanel.MyColumns.findColumnByName(value as? String)?.getHorizontalAlignment() ?: SwingConstants.LEFT)
    }
    return component
  }

  override fun setBorder(border: Border?) {}
  override fun setHorizontalAlignment(alignment: Int) {
    // alignment is only set from getTableCellRendererComponent
  }
}
