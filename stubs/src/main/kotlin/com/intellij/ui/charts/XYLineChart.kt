// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.charts

import javax.swing.JComponent

/** A chart of lines over x and y; the stand-in keeps its datasets, ranges and grid and draws nothing. */
open class XYLineChart<X : Number, Y : Number> : JComponent() {
  val datasets: MutableList<XYLineDataset<X, Y>> = mutableListOf()
  val ranges: MinMax<X, Y> = MinMax()
  var grid: Grid<X, Y> = Grid()
}

/** The x and y span a chart shows; unset ends follow the data. */
class MinMax<X : Number, Y : Number> {
  var xMin: X? = null
  var xMax: X? = null
}

/** A chart's grid: the x span it covers and the x values its vertical lines stand at. */
class Grid<X : Number, Y : Number> {
  var xMin: Number = 0
  var xMax: Number = 0
  var xLines: ValueIterable<X>? = null
}

/** The values of a chart's grid lines, computed anew each time they are drawn. */
abstract class ValueIterable<X : Number> : Iterable<X>

/** The step between grid lines over [min] to [max] that leaves about [spaceWidth] pixels between two lines. */
fun XYLineChart<*, *>.findScale(min: Long, max: Long, spaceWidth: Int): Double {
  val lines = maxOf(1, width / maxOf(1, spaceWidth))
  return maxOf(1.0, (max - min).toDouble() / lines)
}
