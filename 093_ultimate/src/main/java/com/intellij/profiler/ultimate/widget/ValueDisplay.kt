/*
 * Paints a chart overlay that shows a prefix label followed by the latest y value, rounded to a
 * whole number, along the bottom of the chart from its left margin.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.ui.charts.Coordinates
import com.intellij.ui.charts.Dataset
import com.intellij.ui.charts.LineChart
import com.intellij.ui.charts.Overlay
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.Nls
import java.awt.Graphics2D

internal class ValueDisplay<T : Number>(val data: Dataset<Coordinates<Long, T>>, @Nls val prefix: String) : Overlay<LineChart<Long, T, *>>() {

  override fun paintComponent(g: Graphics2D) {
    // Nothing is drawn until the dataset's last point is non-null and the chart's upper y bound
    // has been initialized.
    if (data.data.lastOrNull() == null || !chart.ranges.yMaxInitialized) {
      return
    }
    val xPad: Int = chart.margins.left
    g.color = UIUtil.getLabelDisabledForeground()
    // The baseline sits 5 pixels above the chart's bottom edge.
    g.drawString(prefix, xPad, chart.height - 5)
    // The latest value follows the prefix on the same baseline.
    g.drawString(String.format("%.0f", data.data.last().y.toDouble()), xPad + g.fontMetrics.stringWidth("$prefix "), chart.height - 5)
  }

}
