// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.charts

import java.awt.Color
import java.awt.Paint

/** The values a chart shows, with its label and the overlays painted over the chart for it. */
abstract class Dataset<T> {
  private val points = mutableListOf<T>()

  open var data: Iterable<T>
    get() = points
    set(value) {
      points.clear()
      points.addAll(value)
    }

  var label: String? = null
  var lineColor: Paint = Color.GRAY
  var overlays: List<Overlay<*>> = emptyList()

  fun add(point: T) {
    points.add(point)
  }

  fun clear() {
    points.clear()
  }
}

/** The points of one line of a chart, with the line's and the area's paint. */
abstract class LineDataset<X : Number, Y : Number> : Dataset<Coordinates<X, Y>>() {
  var fillColor: Paint = Color.LIGHT_GRAY
  var isModificationFirst: Boolean = false
  var isStacked: Boolean = false

  @JvmName("modificationFirst")
  fun setModificationFirst(first: Boolean) {
    isModificationFirst = first
  }

  @JvmName("stacked")
  fun setStacked(stacked: Boolean) {
    isStacked = stacked
  }
}

open class XYLineDataset<X : Number, Y : Number> : LineDataset<X, Y>()
