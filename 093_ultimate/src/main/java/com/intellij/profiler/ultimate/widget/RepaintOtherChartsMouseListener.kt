/*
 * Mouse listener shared by a group of charts. On move, enter or exit over one chart, it repaints
 * every other chart in the list, skipping the event's source.
 */
package com.intellij.profiler.ultimate.widget

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.JComponent

class RepaintOtherChartsMouseListener internal constructor(private val charts: List<JComponent>) : MouseAdapter() {
  private fun repaintOtherCharts(e: MouseEvent) = charts.forEach {
    // The comparison is by identity against the event source, so every listed copy of the source
    // is skipped.
    if (it !== e.source) it.repaint()
  }

  override fun mouseMoved(e: MouseEvent) {
    repaintOtherCharts(e)
  }

  override fun mouseEntered(e: MouseEvent) {
    repaintOtherCharts(e)
  }

  override fun mouseExited(e: MouseEvent) {
    repaintOtherCharts(e)
  }
}
