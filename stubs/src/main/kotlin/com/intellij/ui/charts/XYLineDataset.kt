// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.charts

import java.awt.Paint

/** The points of one line of a chart, with the line's and the area's paint. */
open class XYLineDataset<X : Number, Y : Number> {
  private val points = mutableListOf<Coordinates<X, Y>>()

  open var data: Iterable<Coordinates<X, Y>>
    get() = points
    set(value) {
      points.clear()
      points.addAll(value)
    }

  var lineColor: Paint? = null
  var fillColor: Paint? = null

  fun add(point: Coordinates<X, Y>) {
    points.add(point)
  }
}
