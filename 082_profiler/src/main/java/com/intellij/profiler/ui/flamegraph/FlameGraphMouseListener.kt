package com.intellij.profiler.ui.flamegraph

import com.intellij.openapi.project.Project
import com.intellij.profiler.ui.callusage.CallUsagePopup
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

/**
 * Opens the call usage popup on the flame graph's node under the mouse: the node is selected first, so that the
 * popup's actions act on it. A press or release outside every node opens nothing.
 */
internal class FlameGraphMouseListener<T : Any>(
  private val panel: FlameGraphPanel<T>,
  private val project: Project,
  private val popup: CallUsagePopup,
) : MouseAdapter() {
  override fun mousePressed(e: MouseEvent) = showPopup(e)

  override fun mouseReleased(e: MouseEvent) = showPopup(e)

  private fun showPopup(e: MouseEvent) {
    if (!e.isPopupTrigger || project.isDisposed) return
    val node = panel.getNodeBounds(e.point) ?: return
    panel.selectNode(node)
    popup.show(e.component, e.x, e.y)
  }
}
