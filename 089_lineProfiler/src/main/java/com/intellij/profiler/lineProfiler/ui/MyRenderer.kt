/*
 * Renders a list row for a method with its hits. The method name comes from a
 * SimpleListCellRenderer and sits on the left; the formatted hits and their share of totalHits sit
 * on the right. The same panel is cleared, refilled and returned for every row.
 */
package com.intellij.profiler.lineProfiler.ui

import com.intellij.profiler.lineProfiler.data.ClassAndMethodWithHits
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer
import javax.swing.SwingConstants

internal class MyRenderer(
  private val provider: LinesViewProvider,
  private val totalHits: Long
) : ListCellRenderer<ClassAndMethodWithHits> {
  private val myComponent: JPanel = JPanel(BorderLayout(JBUI.scale(4), 0)).apply { border = JBUI.Borders.empty(0, JBUI.scale(4)) }
  private val myMainRenderer: SimpleListCellRenderer<ClassAndMethodWithHits> = SimpleListCellRenderer.create { label, value, _ ->
    label.text = value.fullName()
  }

  override fun getListCellRendererComponent(list: JList<out ClassAndMethodWithHits>,
                                            value: ClassAndMethodWithHits,
                                            index: Int,
                                            isSelected: Boolean,
                                            cellHasFocus: Boolean): Component {
    val mainComponent = myMainRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
    myComponent.apply {
      // The panel is reused for every row, so old children must be removed before new ones are
      // added.
      removeAll()
      add(mainComponent, BorderLayout.WEST)

      add(JPanel(BorderLayout(JBUI.scale(2), 0)).apply {
        add(JBLabel(provider.formatHits(value.hits)), BorderLayout.WEST)
        // Share of all hits, for example 30 / 120 = 0.25, shown in a fixed-width column so the
        // percentages line up.
        add(JBLabel(formatPercent(value.hits.toFloat() / totalHits), SwingConstants.RIGHT).withPercentWidth(), BorderLayout.EAST)
      }, BorderLayout.EAST)

      // Copies the inner renderer's colours onto every child, so the selection highlight covers
      // the whole row.
      UIUtil.setBackgroundRecursively(this, mainComponent.background)
      UIUtil.setForegroundRecursively(this, mainComponent.foreground)
    }
    return myComponent
  }
}
