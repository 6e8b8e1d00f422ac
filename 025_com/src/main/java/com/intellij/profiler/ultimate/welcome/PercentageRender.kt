/*
 * Draws an integer table cell as right-aligned text over a bar sized as that value's percentage of
 * the cell. getTableCellRendererComponent stores the value and background on this shared renderer,
 * and paintComponent later draws from them.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.CellRendererPanel
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.JTable
import javax.swing.SwingConstants
import javax.swing.table.TableCellRenderer

private class PercentageRender : CellRendererPanel(BorderLayout()), TableCellRenderer {
  private val label = JBLabel()

  init {
    label.border = JBUI.Borders.emptyRight(WelcomeScreenPanel.INDENT)
    label.horizontalAlignment = SwingConstants.RIGHT

    add(label)
  }

  private val fillColor = JBColor(0xC2D6F6, 0x455563)

  private var value: Int? = 0

  override fun getTableCellRendererComponent(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
    // A non-Int value becomes null, so no bar is drawn, though formatText still shows its text.
    this.value = (value as? Int)
    label.text = formatText(value)
    background = getBackgroundColor(getProcessForRow(table, row), selected)

    setSelected(selected)

    return this
  }

  @NlsSafe
  private fun formatText(value: Any?): String {
    return value?.toString() ?: ""
  }

  override fun paintComponent(g: Graphics) {
    val v = this.value
    val b = bounds
    val g2d = g.create() as Graphics2D
    if (background != null) {
      g2d.color = background
      g2d.fillRect(0, 0, b.width, b.height)
    }
    if (v != null) {
      g2d.color = fillColor
      // E.g. width 200 and right inset 20 give clipWidth 200 - 15 = 185.
      val clipWidth = b.width - label.insets.right * 3 / 4
      // A value of 50 fills 92 of 185 pixels; any positive value gets at least one pixel.
      val fillWidth = ((v / 100.0 * clipWidth).toInt())
        .coerceAtLeast(if (v > 0) 1 else 0)

      val pad = JBUIScale.scale(2)
      // The bar grows leftward from clipWidth, with pad left empty above and below.
      g2d.fillRect(clipWidth - fillWidth, pad, fillWidth, b.height - pad * 2)
    }
    g2d.dispose()
  }
}
