/*
 * Wraps a sunburst so that magnification scales its ring thickness and shifts it to keep the
 * gesture point fixed. Starting a gesture records the anchor point, the shift and the thickness.
 * Each magnify step scales from those saved values. Finishing applies the last step and clears
 * them, so magnify needs a started gesture.
 */
package com.intellij.profiler.ultimate.hprof.ui.sunburst

import com.intellij.profiler.ui.sunburst.Sunburst
import com.intellij.ui.components.Magnificator
import com.intellij.ui.components.ZoomableViewport

import java.awt.BorderLayout
import java.awt.Point

import javax.swing.JComponent

import kotlin.math.roundToInt

internal class SunburstZoomableViewport<T>(val sunburst: Sunburst<T>) : JComponent(), ZoomableViewport, Magnificator {

  private var point: Point? = null
  private var thickness = Double.NaN
  private var shift: Point? = null

  init {
    layout = BorderLayout()
    add(sunburst)
  }

  override fun getMagnificator(): Magnificator {
    return this
  }

  override fun magnificationStarted(at: Point) {
    point = at
    shift = sunburst.shift()
    thickness = sunburst.thickness
  }

  override fun magnificationFinished(magnification: Double) {
    magnify(magnification)
    point = null
    shift = null
    thickness = Double.NaN
  }

  override fun magnify(magnification: Double) {
    // Negative magnification shrinks the sunburst: -1 gives scale 0.5, while 1 gives 2.
    val scale = if (magnification < 0) 1f / (1 - magnification) else 1 + magnification
    magnify(scale, point!!)
  }

  override fun magnify(scale: Double, at: Point): Point {
    sunburst.thickness = thickness * scale

    val s = sunburst
    var shiftX: Double = s.width / 2.0 - at.x
    var shiftY = s.height / 2.0 - at.y
    // The offset from the centre becomes offset times (1 - scale). For width 200, x 150 and scale
    // 2, this adds 50 to the doubled saved shift.
    shiftX -= shiftX * scale
    shiftY -= shiftY * scale
    sunburst.shift((scale * shift!!.x + shiftX).roundToInt(),
                   (scale * shift!!.y + shiftY).roundToInt())
    return at
  }
}
