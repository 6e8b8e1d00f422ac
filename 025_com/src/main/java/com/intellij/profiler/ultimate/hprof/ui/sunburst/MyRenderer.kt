/*
 * Draws one row of a list of sunburst elements, with the styled name on the left and the formatted
 * size on the right. A single panel instance serves every row, so each call first resets colors,
 * text and size before styling the row. The first row is bold, rows whose element has no parent
 * are grey, and all other rows are regular with smaller top and bottom padding.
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

private class MyRenderer : CellRendererPanel(), ListCellRenderer<SunburstPanelElement> {

  val displayName = SimpleColoredComponent()
  val size = JBLabel()

  init {
    layout = BorderLayout()
    displayName.isOpaque = false
    add(displayName, BorderLayout.CENTER)
    add(size, BorderLayout.EAST)
  }

  override fun getListCellRendererComponent(list: JList<out SunburstPanelElement>,
                                            value: SunburstPanelElement?,
                                            index: Int,
                                            isSelected: Boolean,
                                            cellHasFocus: Boolean): Component {
    // This color follows the selection state; the grey branch later overrides it for the size
    // label only.
    val foreground = RenderingUtil.getForeground(list, isSelected)
    displayName.foreground = foreground
    size.foreground = foreground
    // Clearing is required because this same panel drew the previous row.
    displayName.clear()
    size.text = ""
    if (value != null) {
      // The index is checked before the parent, so the first row is bold even when its element has
      // no parent.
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
      size.text = StringUtil.formatFileSize(value.size)
    }

    // Only the row under the mouse gets a tooltip; every other row clears it, because the panel is
    // shared between rows.
    toolTipText = if (ListHoverListener.getHoveredIndex(list) == index) value?.tooltip else null
    return this
  }

}
