package com.intellij.profiler.ui.threadview

import com.intellij.profiler.model.AllThreadsMerged
import com.intellij.profiler.profilerMessage
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SimpleTextAttributes
import javax.swing.JList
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
}
