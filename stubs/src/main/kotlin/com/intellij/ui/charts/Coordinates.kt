// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.charts

/** One point of a chart. */
data class Coordinates<X : Number, Y : Number>(val x: X, val y: Y) {
  companion object {
    @JvmStatic
    fun <X : Number, Y : Number> of(x: X, y: Y): Coordinates<X, Y> = Coordinates(x, y)
  }
}
