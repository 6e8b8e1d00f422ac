package com.intellij.profiler.ui.threadview

import com.intellij.profiler.model.AllThreadsMerged
import com.intellij.profiler.profilerMessage
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.profiler.ui.timeline.DefaultNode
import com.intellij.profiler.ui.timeline.DefaultTimelineCellRenderer
import com.intellij.profiler.ui.timeline.TimelineCellRenderer
import com.intellij.profiler.ui.timeline.TimelineComponent
import com.intellij.profiler.ui.timeline.TimelineModel.TimelineInterval
import com.intellij.profiler.ui.timeline.TimelinePanel
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleTextAttributes
import java.awt.Color
import javax.swing.JList
import javax.swing.JTree
import javax.swing.ListCellRenderer

/**
 * Draws a thread of the thread list: its name, its value of the view's metric and the visible
 * secondary metrics; the same text is what speed search matches.
 */
internal class ThreadInfoRenderer(private val threads: Collection<UIVisibleThreadInfo>) {

  fun speedSearchText(thread: UIVisibleThreadInfo): String = name(thread)

  private fun name(thread: UIVisibleThreadInfo): String =
    if (thread.threadInfo == AllThreadsMerged) profilerMessage("ui.threadlist.all.threads.merged") else thread.threadInfo.name

  fun listCellRenderer(): ListCellRenderer<UIVisibleThreadInfo> = object : ColoredListCellRenderer<UIVisibleThreadInfo>() {
    override fun customizeCellRenderer(list: JList<out UIVisibleThreadInfo>, value: UIVisibleThreadInfo, index: Int,
                                       selected: Boolean, hasFocus: Boolean) {
      append(name(value))
      val primary = value.primaryMetricValue.representation
      if (primary.isNotEmpty()) append("  $primary", SimpleTextAttributes.GRAYED_ATTRIBUTES)
      val secondary = value.secondaryMetricsRepresentation
      if (secondary.isNotEmpty()) append("  ($secondary)", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
  }

  /**
   * Draws a thread's row of a timeline by the thread's name, and each interval in the color of its event; a row is
   * selected when its row of the panel's tree is.
   */
  fun <F> timelineCellRenderer(treeOf: (TimelinePanel<DefaultNode<UIVisibleThreadInfo>, *>) -> JTree,
                               colorOf: (F) -> Color): TimelineCellRenderer<DefaultNode<UIVisibleThreadInfo>, F> =
    object : DefaultTimelineCellRenderer<DefaultNode<UIVisibleThreadInfo>, F>() {
      private var tree: JTree? = null

      override fun customizeCellRenderer(panel: TimelinePanel<DefaultNode<UIVisibleThreadInfo>, *>, value: DefaultNode<UIVisibleThreadInfo>,
                                         selected: Boolean, hasFocus: Boolean) {
        tree = treeOf(panel)
        value.data?.let { append(name(it)) }
      }

      override fun isSelected(row: Int): Boolean = tree?.isRowSelected(row) ?: false

      override fun getBackground(panel: TimelineComponent<*, F>, node: TimelineInterval<F>): JBColor {
        val content = node.content ?: return super.getBackground(panel, node)
        val color = colorOf(content)
        return color as? JBColor ?: JBColor(color, color)
      }
    }
}
