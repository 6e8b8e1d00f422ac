/*
 * Exposes a fixed series of time/value points as a chart line dataset that carries a labeler;
 * assigning new data always throws.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.ui.charts.Coordinates
import com.intellij.ui.charts.XYLineDataset

class LabeledXYLineDataset(private val chart: Iterable<Coordinates<Long, Double>>, val labeler: TimelineChartLabeler) : XYLineDataset<Long, Double>() {
  override var data: Iterable<Coordinates<Long, Double>>
    get() = chart
    set(value) {
      error("Not supported")
    }
}
