/*
 * Coroutine body that updates the flame graph's hover state: after a short delay it collects
 * highlight requests, dropping any still running for a newer one, and finds the node under the
 * mouse, highlights a group's nodes over its icon, repaints on change and shows or hides the
 * tooltip.
 */
package com.intellij.profiler.ui.flamegraph

import com.intellij.profiler.ui.flamegraph.FlameGraphPanel.HighlightSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class HighlightRequestsCollector(
    private val highlightSupport: FlameGraphPanel<*>.HighlightSupport,
    private val panel: FlameGraphPanel<*>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(5.toDuration(DurationUnit.MILLISECONDS))
        // Only the most recent highlight request is processed
        highlightSupport.highlightRequestsFlow.collectLatest {
            // While the popup menu is open, requests change nothing.
            if (!panel.isPopupMenuActive) {
                val mouseLocation = panel.mouseLocationPoint
                val topLevelNode = mouseLocation?.let { panel.getNodeBounds(it) }
                // True only for the root of an unfolded group with the mouse, in node-relative
                // coordinates, over its icon.
                val isHoveringOverIcon =
                    topLevelNode is GroupRootFlameGraphNode &&
                            !topLevelNode.group.isFolded &&
                            topLevelNode.containsIcon(
                                panel.relativePositionX(mouseLocation, topLevelNode),
                                panel.relativePositionY(mouseLocation)
                            )
                if (isHoveringOverIcon && topLevelNode is GroupRootFlameGraphNode) {
                    panel.setGroupHighlighted(panel.nodes.visibleUnfolded[topLevelNode.content] ?: arrayOf())
                } else {
                    panel.setGroupHighlighted(arrayOf())
                }
                // A different node always repaints; the same node repaints only when the group
                // highlight changed, and then the flag is cleared.
                if (panel.nodeHighlighted !== topLevelNode) {
                    panel.nodeHighlighted = topLevelNode
                    panel.repaint()
                } else if (panel.groupHighlightedChanged) {
                    panel.repaint()
                    panel.groupHighlightedChanged = false
                }
                // The tooltip needs a mouse position and a node with data; otherwise it is hidden.
                if (mouseLocation != null && topLevelNode != null && !highlightSupport.hasNoData(topLevelNode)) {
                    panel.tooltip?.show(mouseLocation, topLevelNode)
                } else {
                    panel.tooltip?.hide()
                }
            }
        }
    }
}
