/*
 * Scroll pane of the timeline chart whose zoom is the panel's zoom. Changing the zoom goes through
 * the scroller, so the viewport position is set around the chart's resize.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.profiler.ui.flamegraph.SmoothScrollPane
import com.intellij.profiler.ui.flamegraph.ViewScroller

internal class ChartScrollPane(private val panel: TimelinePanel<*, *>, chart: TimelineComponent<*, *>) : SmoothScrollPane<TimelineComponent<*, *>>(chart) {
  override val currentZoom: Double get() = panel.zoom

  override fun changeZoom(scroller: ViewScroller, eval: (Double) -> Double) {
    scroller.scroll(component) { panel.zoom = eval(panel.zoom) }
  }
}
