/*
 * Builds a timeline chart dataset, which is either a read-only view over the model or a
 * LabeledXYLineDataset when a labeler is given, then runs customize on it.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.ui.charts.Coordinates
import com.intellij.ui.charts.XYLineDataset

class ChartController(
  private val model: Iterable<Coordinates<Long, Double>>,
  private val customize: (dataset: XYLineDataset<Long, Double>) -> Unit = {},
  private val painter: TimelineChartLabeler? = null
) {

  fun createDataset(): XYLineDataset<Long, Double> {
    // Without a labeler, the dataset reads the model each time its data is accessed, and assigning
    // data throws.
    val dataset = if (painter == null) {
      object : XYLineDataset<Long, Double>() {
        override var data: Iterable<Coordinates<Long, Double>>
          get() = model
          set(value) = error("Not supported")
      }
    } else {
      LabeledXYLineDataset(model, painter)
    }
    customize(dataset)
    return dataset
  }
}
