/*
 * Styles the dataset for user CPU load with a fixed RGB line color and a fill of that same color
 * at alpha 0.3.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.ColorUtil
import com.intellij.ui.charts.XYLineDataset
import java.awt.Color

internal object CpuUserLoadDatasetStyle : (XYLineDataset<Long, Double>) -> Unit {
  override fun invoke(ds: XYLineDataset<Long, Double>) {
    ds.apply {
      lineColor = Color(98, 150, 85)
      // The fill is derived from lineColor after that color is set, so changing the line color
      // also changes the fill.
      fillColor = ColorUtil.withAlpha(lineColor as Color, 0.3)
    }
  }
}
