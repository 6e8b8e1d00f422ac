/*
 * Renders an integer percentage table cell as right-aligned text drawn over a bar. The bar is
 * filled leftward from the right edge in proportion to the value. One instance is reused for every
 * cell. `getTableCellRendererComponent` stores the cell value, and `paintComponent` reads it later
 * to draw the bar, so the two must run in that order.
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

internal class PercentageRender : CellRendererPanel(BorderLayout()), TableCellRenderer {
    private val label = JBLabel()
    private val fillColor = JBColor(0xC2D6F6, 0x455563)

    private var value: Int? = 0

    init {
        label.border = JBUI.Borders.emptyRight(WelcomeScreenPanel.INDENT)
        label.horizontalAlignment = SwingConstants.RIGHT
        add(label)
    }

    override fun getTableCellRendererComponent(
        table: JTable,
        value: Any?,
        selected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int
    ): Component {
        // A value that is not an `Int` becomes null, so its text still shows but no bar is
        // painted.
        this.value = value as? Int
        label.text = formatText(value)
        background = getBackgroundColor(getProcessForRow(table, row), selected)
        setSelected(selected)
        return this
    }

    private fun formatText(value: Any?): @NlsSafe String = value?.toString() ?: ""

    override fun paintComponent(g: Graphics) {
        val v = this.value
        val b = this.bounds
        // Painting uses a copy of the graphics context, so color changes do not leak to later
        // painting; the copy is disposed at the end.
        val g2d = g.create() as Graphics2D
        if (background != null) {
            g2d.color = background
            g2d.fillRect(0, 0, b.width, b.height)
        }
        if (v != null) {
            g2d.color = this.fillColor
            // Example: with width 100 and a right inset of 8, clipWidth is 94. A value of 50 then
            // gives a fill width of 47, drawn from x = 47 to x = 94.
            val clipWidth = b.width - label.insets.right * 3 / 4
            // Any positive value gets at least one pixel, so small percentages stay visible.
            val fillWidth = (v / 100.0 * clipWidth).toInt().coerceAtLeast(if (v > 0) 1 else 0)
            val pad = JBUIScale.scale(2)
            g2d.fillRect(clipWidth - fillWidth, pad, fillWidth, b.height - 2 * pad)
        }
        g2d.dispose()
    }
}
