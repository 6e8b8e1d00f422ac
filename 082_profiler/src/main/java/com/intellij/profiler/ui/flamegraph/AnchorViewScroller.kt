/*
 * Keeps an anchor point at the same screen offset while the panel inside a viewport is resized. It
 * records the anchor's relative position in the panel before calling the resize callback, then
 * scrolls to match; without a viewport it only resizes.
 */
package com.intellij.profiler.ui.flamegraph

import com.intellij.ui.ComponentUtil
import java.awt.Component
import java.awt.Point
import java.awt.Rectangle
import kotlin.math.roundToInt

class AnchorViewScroller(val transform: (Rectangle) -> Point) : ViewScroller {

  override fun <T : Component> scroll(panel: T, componentResizing: (T) -> Unit) {
    val viewport = ComponentUtil.getViewport(panel)

    if (viewport != null) {
      val viewRect = viewport.viewRect
      val anchor = transform(viewRect)
      val anchorDx = anchor.x - viewRect.x
      val anchorDy = anchor.y - viewRect.y

      val anchorRx = anchor.x.toDouble() / panel.width
      val anchorRy = anchor.y.toDouble() / panel.height

      componentResizing(panel)

      // a zero-sized panel yields NaN or infinite ratios, so the position is kept then
      if (anchorRx.isFinite() && anchorRy.isFinite()) {
        // Example: anchor x 300, view x 200 and panel width 1000 give offset 100 and ratio 0.3. At
        // width 2000 the anchor lands at 600, so the view moves to 500.
        viewport.viewPosition = Point(
          (anchorRx * panel.width).roundToInt() - anchorDx,
          (anchorRy * panel.height).roundToInt() - anchorDy
        )
      }
    }
    else {
      componentResizing(panel)
    }
  }
}
