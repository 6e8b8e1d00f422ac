/*
 * Lets a component inside a viewport be panned by dragging with the left button and zoomed with
 * the wheel while the zoom key is held. mousePressed records the left-button point, mouseDragged
 * moves the viewport's view position by the offset from it, and mouseReleased clears it, so
 * panning happens only between a left press and the next release. Wheel events without the zoom
 * key are re-dispatched to the parent component.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.profiler.ui.isZoomKeyDown
import com.intellij.ui.ComponentUtil
import com.intellij.ui.components.Magnificator
import com.intellij.ui.components.ZoomableViewport
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import javax.swing.JComponent
import kotlin.math.max
import kotlin.math.min

open class ScrollableMouseAdapter : MouseAdapter(), Magnificator {
  override fun mouseClicked(e: MouseEvent) {}

  protected var pressed: Point? = null
  override fun mousePressed(event: MouseEvent) {
    if (event.button == MouseEvent.BUTTON1) {
      pressed = event.point
    }
  }

  override fun mouseMoved(e: MouseEvent) {}

  override fun mouseDragged(event: MouseEvent) {
    val source: Any = event.source
    val vp = ComponentUtil.getViewport(source as? JComponent)
    if (pressed != null && vp != null) {
      val position = vp.viewPosition
      val x = event.x - pressed!!.x
      val y = event.y - pressed!!.y
      // Clamps the new position to 0 through view size minus viewport size. For example, with a
      // view 1000 wide, a viewport 400 wide and position 550, a leftward drag of 100 gives
      // min(650, 600) = 600.
      val newX = max(min(position.x - x, vp.view.width - vp.width), 0)
      val newY = max(min(position.y - y, vp.view.height - vp.height), 0)
      vp.viewPosition = Point(newX, newY)
    }
  }

  override fun mouseExited(e: MouseEvent) {}
  override fun mouseReleased(event: MouseEvent) {
    pressed = null
  }

  override fun mouseEntered(e: MouseEvent?) {}
  /**
   * Returns the anchor point unchanged.
   */
  override fun magnify(scale: Double, at: Point): Point {
    return at
  }

  override fun mouseWheelMoved(e: MouseWheelEvent) {
    e.apply {
      if (isZoomKeyDown(this)) {
        val p = point
        when {
          // Wheel up magnifies by 1.2 around the pointer through the nearest ZoomableViewport
          // ancestor's magnificator, and wheel down by 1/1.2. Nothing happens if there is no such
          // ancestor or it has no magnificator.
          wheelRotation < 0 -> {
            component
              .run { ComponentUtil.getParentOfType(ZoomableViewport::class.java, this) }
              ?.run { magnificator?.magnify(ZOOM_SCALE_FACTOR, p) }
          }
          wheelRotation > 0 -> {
            component
              .run { ComponentUtil.getParentOfType(ZoomableViewport::class.java, this) }
              ?.run { magnificator?.magnify(1 / ZOOM_SCALE_FACTOR, p) }
          }
        }
      }
      else {
        val outer = component.parent
        outer.dispatchEvent(e);
      }
    }
  }

  companion object {
    const val ZOOM_SCALE_FACTOR = 1.2
  }
}
