/*
 * Gives a chart point's label text, or null, plus a pinpoint-to-nearest flag.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.ui.charts.Coordinates

interface TimelineChartLabeler {
  fun createLabel(coordinates: Coordinates<Long, Double>): String?

  val showPinpointToNearestCoordinate: Boolean
}
