/*
 * Resizes a component first, then moves its enclosing viewport to a position computed from the
 * current view rectangle.
 */
package com.intellij.profiler.ui.flamegraph

import com.intellij.ui.ComponentUtil
import java.awt.Component
import java.awt.Point
import java.awt.Rectangle

class LazyViewScroller(val transform: (Rectangle) -> Point) : ViewScroller {
  override fun <T : Component> scroll(panel: T, componentResizing: (T) -> Unit) {
    componentResizing(panel)

    // Without an enclosing viewport, only the resize happens.
    val viewport = ComponentUtil.getViewport(panel) ?: return
    val point = transform(viewport.viewRect)
    viewport.viewPosition = point
  }
}
