/*
 * Computes where a context menu for a flame graph node should open.
 */
package com.intellij.profiler.ui.flamegraph

import com.intellij.openapi.application.ApplicationManager
import java.awt.Point
import kotlin.math.max

private fun isUnitTest(): Boolean =
  ApplicationManager.getApplication() == null || ApplicationManager.getApplication().isUnitTestMode

/**
 * Returns null when the panel has no bounds for the node; otherwise a point one pixel inside the
 * node's bottom-left corner, with x first clamped to the left edge of the visible area.
 */
fun <T : Any> FlameGraphPanel<T>.getContextMenuPointData(nodeContent: T): Point? {
  val bounds = getNodeBounds(nodeContent) ?: return null
  return Point(calculateX(bounds), calculateY(bounds)).apply {
    // Bottom-left corner of the node, kept inside the visible area horizontally
    x = max(visibleRect.x, x) + 1
    y += calculateHeight(bounds) - 1
  }
}
