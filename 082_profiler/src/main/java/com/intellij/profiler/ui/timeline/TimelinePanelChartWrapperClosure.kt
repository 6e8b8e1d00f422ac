package com.intellij.profiler.ui.timeline

import com.intellij.profiler.ui.flamegraph.SmoothScrollPane
import com.intellij.profiler.ui.flamegraph.ViewScroller

private class TimelinePanelChartWrapperClosure(private val panel: TimelinePanel, chart: TimelineComponent<*, *>) : SmoothScrollPane(chart) {
  override fun getCurrentZoom(): Double = panel.zoom

  override fun changeZoom(scroller: ViewScroller, eval: (Double) -> Number) {
    // The zoom change runs inside the scroller so the view position is adjusted around the new
    // zoom.
    scroller.scroll(component) { panel.zoom = eval(panel.zoom).toDouble() }
  }
}
