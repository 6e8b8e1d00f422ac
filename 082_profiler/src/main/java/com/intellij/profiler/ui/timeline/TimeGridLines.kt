/*
 * Supplies the x values of the time axis lines. The step comes from the grid's span and the
 * header's least spacing, and the first line is aligned to whole steps counted from the
 * component's range start.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.ui.charts.Grid
import com.intellij.ui.charts.ValueIterable
import com.intellij.ui.charts.XYLineChart
import com.intellij.ui.charts.findScale

class TimeGridLines internal constructor(
  private val lineChart: XYLineChart<Long, Double>,
  private val grid: Grid<Long, Double>,
  private val header: TimelineComponent<*, *>.Header,
  private val timelineComponent: TimelineComponent<*, *>
) : ValueIterable<Long>() {
  override fun iterator() = run {
    val scale = lineChart.findScale(grid.xMin.toLong(), grid.xMax.toLong(), header.spaceWidth).toLong()
    // Integer division rounds down. For example, with range start 1000, grid xMin 1730 and scale
    // 500, (730 / 500) * 500 + 1000 = 1500, so the lines fall at 1500, 2000, and so on.
    val xMin = (grid.xMin.toLong() - timelineComponent.range.start) / scale * scale + timelineComponent.range.start
    val xMax = grid.xMax.toLong()
    (xMin..xMax).step(scale).iterator()
  }
}
