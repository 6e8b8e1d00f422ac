package com.intellij.profiler.ui.sunburst

import java.awt.Shape
import java.awt.geom.Arc2D
import java.awt.geom.GeneralPath
import kotlin.math.PI
import kotlin.math.abs

/**
 * Recursively emits one section per child with a non-zero fraction, laying the children side by
 * side from start. Each child spans its fraction of the parent span mult, and its own children
 * nest inside that span.
 */
internal fun <T> generate0(model: SunburstModel<T>,
                           result: MutableCollection<SunburstSection<T>>,
                           elem: T,
                           start: Double,
                           mult: Double,
                           depth: Int) {
  val count = model.getChildCount(elem)
  var shift = start
  for (i in 0 until count) {
    val child = model.getChild(elem, i)
    val fraction = model.getFraction(elem, child) * mult
    // Zero and NaN children are skipped without advancing shift, so they leave no gap.
    if (fraction != 0.0 && !fraction.isNaN()) {
      var end = shift + fraction
      // Clamps rounding overshoot on the last child so it never spills past its parent's end.
      if (i == count - 1 && end > start + mult) {
        end = start + mult
      }
      result += SunburstSection(child, shift, end, depth, model.getColor(child))
      // On very deep trees the recursion stops silently, and the sections collected so far are
      // kept.
      try {
        generate0(model, result, child, shift, fraction, depth + 1)
      } catch (ignore: StackOverflowError) {
      }
      shift += fraction
    }
  }
}

internal fun createShape(section: SunburstSection<*>, x: Int, y: Int, thickness: Double, adjust: Double): Shape? {
  var border = 1.0
  val externalRadius = thickness * (section.depth + 1) + adjust - border
  if (externalRadius < 0) {
    return null
  }

  // Sections are fractions of a full turn. For example, start 0.25 gives a start angle of 0
  // degrees, with 0 measured at the top and angles running clockwise.
  var startAngle = -360 * section.start + 90
  var extentAngle = 360 * (section.start - section.end)

  // Drops sections too thin to draw even half a border.
  if (border * 0.5 > PI * thickness * Math.abs(extentAngle) / 180) {
    return null
  }
  val internalRadius = Math.max(0.0, externalRadius + border - thickness)

  val minLineSize = border + 1
  // Shrinks the border on narrow inner arcs so that at least minLineSize pixels remain visible.
  if (PI * internalRadius * abs(extentAngle) / 180 - border < minLineSize) {
    border = Math.max(PI * internalRadius * abs(extentAngle) / 180 - minLineSize, 0.0)
  }
  // Approximates, in degrees, the angle that a border-wide gap takes up at this radius.
  val externalGap = 2 * Math.toDegrees(asinFast(border / externalRadius))

  val isFullTurn = abs(extentAngle) == 360.0
  if (!isFullTurn) {
    startAngle -= externalGap / 2
    extentAngle += externalGap / 2
  }
  val externalArc = Arc2D.Double()
  externalArc.setArcByCenter(x.toDouble(), y.toDouble(), externalRadius,
                             startAngle,
                             extentAngle,
                             if (isFullTurn) Arc2D.CHORD else Arc2D.PIE)
  // At the centre ring, the filled pie is the whole shape.
  if (internalRadius <= 0) {
    return externalArc
  }

  val internalGap = if (internalRadius <= 0) 0.0 else 2 * Math.toDegrees(asinFast(border / internalRadius))

  if (!isFullTurn) {
    startAngle += externalGap / 2 - internalGap / 2
    extentAngle -= externalGap / 2 - internalGap / 2
  }
  val internalArc = Arc2D.Double()
  // The inner arc is traced in reverse so that the two arcs join into one closed ring outline.
  internalArc.setArcByCenter(x.toDouble(), y.toDouble(), internalRadius,
                             startAngle + extentAngle,
                             -extentAngle,
                             Arc2D.OPEN)

  externalArc.arcType = Arc2D.OPEN

  val result = GeneralPath(externalArc)
  result.append(internalArc, true)
  return result
}

private fun asinFast(x: Double): Double {
  // Taylor series of asin up to x^7, which is accurate only for small x.
  return x * (1 + x * x * (1.0 / 6 + x * x * (3.0 / 40 + x * x * (5.0 / 112))))
}
