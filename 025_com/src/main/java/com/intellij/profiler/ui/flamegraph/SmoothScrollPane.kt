/*
 * Scroll pane that turns trackpad magnification gestures into zoom changes, leaving the zoom math
 * to subclasses through changeZoom and currentZoom. A gesture start records the starting zoom and
 * the pointer position. Each magnify step updates that stored event and re-arms a short single
 * alarm, so only the latest update within the delay is applied, later on the Swing thread.
 * Finishing a gesture cancels pending work and clears the event.
 */
package com.intellij.profiler.ui.flamegraph

import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBViewport
import com.intellij.ui.components.Magnificator
import com.intellij.util.SingleAlarm
import java.awt.Component
import java.awt.MouseInfo
import java.awt.Point
import java.util.concurrent.atomic.AtomicReference
import javax.swing.JViewport
import javax.swing.SwingUtilities

abstract class SmoothScrollPane<T : Component>(protected val component: T) : JBScrollPane(component) {
  abstract fun changeZoom(scroller: ViewScroller, eval: (currentZoom: Double) -> Double)

  abstract val currentZoom: Double

  override fun createViewport(): JViewport = Viewport()

  private inner class Viewport : JBViewport(), Magnificator {
    override fun getMagnificator(): Magnificator {
      return this
    }

    // Holds the gesture in progress and is null between gestures, so a callback that runs after
    // the gesture has finished returns without zooming.
    val event = AtomicReference<MagnificationEvent?>(null)

    private val callback = object : Runnable {
      override fun run() {
        SwingUtilities.invokeLater {
          val magnificationEvent = event.get() ?: return@invokeLater

          val currentZoom = magnificationEvent.startZoom
          // The target comes from the start zoom rather than being accumulated. For example, a
          // start zoom of 2.0 with magnification 0.5 gives 2.0 / 0.5 = 4.0.
          val startZoomWithMagnification = currentZoom / (1 - magnificationEvent.magnification)

          changeZoom(
            AnchorViewScroller { magnificationEvent.point },
            { _ -> startZoomWithMagnification }
          )
        }
      }
    }

    private val alarm = SingleAlarm(callback, DELAY)

    override fun magnificationStarted(at: Point) {
      val eventMouseLocation = SwingUtilities.convertPoint(this@Viewport, at, component)
      event.set(MagnificationEvent(currentZoom, 0.0, eventMouseLocation))
    }

    override fun magnificationFinished(magnification: Double) {
      alarm.cancelAllRequests()
      event.set(null)
    }

    override fun magnify(magnification: Double) {
      val eventMouseLocation = MouseInfo.getPointerInfo().location
      SwingUtilities.convertPointFromScreen(eventMouseLocation, component)
      val current = event.get()
      if (current != null) {
        // If no gesture was started, nothing is stored, and the alarm still fires but finds no
        // event.
        event.set(current.copy(magnification = magnification, point = eventMouseLocation))
      }
      alarm.request()
    }

    override fun magnify(scale: Double, at: Point): Point {
      // The scale variant multiplies the current zoom directly, anchored at the gesture point
      // converted into component coordinates.
      changeZoom(
        AnchorViewScroller { SwingUtilities.convertPoint(this@Viewport, at, component) },
        { zoom -> zoom * scale }
      )
      return at
    }
  }

  private data class MagnificationEvent(val startZoom: Double, val magnification: Double, val point: Point)

  companion object {
    private const val DELAY = 40
  }
}
