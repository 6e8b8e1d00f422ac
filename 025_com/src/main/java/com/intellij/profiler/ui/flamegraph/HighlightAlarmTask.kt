/*
 * Refreshes the flame graph's highlighted node from the current mouse position and then shows that
 * node's tooltip; it does nothing while a popup menu is open.
 */
package com.intellij.profiler.ui.flamegraph

internal class HighlightAlarmTask<T : Any>(private val support: FlameGraphPanel<T>.HighlightSupport) : Runnable {
  override fun run() {
    val location = FlameGraphPanel.getMouseLocationPoint(support.panel)
    if (!support.panel.isPopupMenuActive) {
      // A null mouse location yields null bounds, which clears any highlight.
      val nodeBounds = location?.let {
        support.panel.getNodeBounds(it)
      }
      if (support.panel.nodeHighlighted !== nodeBounds) {
        support.panel.nodeHighlighted = nodeBounds
        support.panel.repaint()
      }
      support.panel.tooltipSupport.show(support.panel.nodeHighlighted)
    }
  }
}
