/*
 * Renders sunburst elements as list rows, with the name on the left in a colored text component
 * and a readable size on the right. One panel instance is reused for every row, so each call first
 * resets the colors, text and name before styling the row by its position and parent.
 */
package com.intellij.profiler.ultimate.hprof.ui.sunburst

import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.CellRendererPanel
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBLabel
import com.intellij.ui.hover.ListHoverListener
import com.intellij.ui.render.RenderingUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Font

import javax.swing.JList
import javax.swing.ListCellRenderer

internal class MyRenderer : CellRendererPanel(), ListCellRenderer<SunburstPanelElement> {

  val displayName = SimpleColoredComponent()
  private val size = JBLabel()

  init {
    layout = BorderLayout()
    displayName.isOpaque = false
    add(displayName, BorderLayout.CENTER)
    add(size, BorderLayout.EAST)
  }

  override fun getListCellRendererComponent(list: JList<out SunburstPanelElement?>,
                                            value: SunburstPanelElement?,
                                            index: Int,
                                            isSelected: Boolean,
                                            cellHasFocus: Boolean): Component {
    val foreground = RenderingUtil.getForeground(list, isSelected)
    displayName.foreground = foreground
    size.foreground = foreground
    displayName.clear()
    size.text = ""
    if (value != null) {
      // Row zero gets a bold name, a bold size and even padding. Elements with no parent are
      // grayed. All other rows get tighter vertical padding.
      if (index == 0) {
        displayName.append(value.shortName, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
        size.font = UIUtil.getListFont().deriveFont(Font.BOLD)
        border = JBUI.Borders.empty(4)
      }
      else if (value.parent == null) {
        displayName.append(value.shortName, SimpleTextAttributes.GRAYED_ATTRIBUTES)
        size.foreground = UIUtil.getLabelDisabledForeground()
        size.font = UIUtil.getListFont()
        border = JBUI.Borders.empty(4, 4, 4, 4)
      }
      else {
        displayName.append(value.shortName, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        size.font = UIUtil.getListFont()
        border = JBUI.Borders.empty(1, 4, 1, 4)
      }
      // Sizes are byte counts formatted as file sizes rather than shown as raw numbers.
      size.text = StringUtil.formatFileSize(value.size)
    }
    // The tooltip is set only for the row under the mouse, from the element's tooltip, and cleared
    // for every other row.
    toolTipText = if (ListHoverListener.getHoveredIndex(list) == index) value?.tooltip else null
    return this
  }
}
