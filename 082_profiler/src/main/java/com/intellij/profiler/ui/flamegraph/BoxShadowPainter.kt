/*
 * Paints a fading shadow band outside a rectangle, with its own thickness on each side. One set of
 * gradient stops is computed up front: colors fade from the base alpha to zero, and positions are
 * shaped by the easing. Four linear gradients for the sides and four radial gradients for the
 * corners share these stops. When two adjoining thicknesses differ, each corner is squashed into
 * an ellipse by an affine transform.
 */
package com.intellij.profiler.ui.flamegraph

import com.intellij.util.animation.Easing
import java.awt.Color
import java.awt.Graphics2D
import java.awt.LinearGradientPaint
import java.awt.RadialGradientPaint
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Paints shadows of rectangle
  */
class BoxShadowPainter(
  val top: Int,
  val left: Int,
  val bottom: Int,
  val right: Int,
  val color: Color,
  segments: Int = 2,
  private val easing: Easing = Easing { it }
) {
  constructor(size: Int, color: Color, spline: Int = 2, easing: Easing = Easing { it }) : this(size, size, size, size, color, spline, easing)

  init {
    // At least two stops are needed so that segments - 1 in the stop formulas below is never zero.
    require(segments >= 2) { "Segment count can not be less than 2, actual value is $segments"}
  }

  // Stop i has its alpha scaled by 1 - i/(segments - 1). With 3 segments and base alpha 200, the
  // stops are 200, 100 and 0.
  private val colors = Array(segments) { alpha(color, 1.0 - it / (segments - 1.0)) }
  // Stop offsets run from easing(0) to easing(1). The identity easing with 3 segments gives 0, 0.5
  // and 1.
  private val positions = FloatArray(segments) { easing.calc(it / (segments - 1.0)).toFloat() }

  private fun alpha(base: Color, multiplier: Double) =
    Color(base.red, base.green, base.blue, (base.alpha * multiplier).roundToInt())

  fun paintShadow(graphics: Graphics2D, rectangle: Rectangle) {
    fillLeft(graphics, rectangle)
    fillCorner(graphics, rectangle.x, rectangle.y, left, top, Corner.UL)
    fillTop(graphics, rectangle)
    fillCorner(graphics, rectangle.x + rectangle.width, rectangle.y, right, top, Corner.UR)
    fillRight(graphics, rectangle)
    fillCorner(graphics, rectangle.x + rectangle.width, rectangle.y + rectangle.height, right, bottom, Corner.BR)
    fillBottom(graphics, rectangle)
    fillCorner(graphics, rectangle.x, rectangle.y + rectangle.height, left, bottom, Corner.BL)
  }

  private fun fillTop(g: Graphics2D, r: Rectangle) {
    // The gradient starts at the rectangle edge and ends top pixels outward, so the shadow is
    // darkest against the rectangle.
    g.paint = LinearGradientPaint(Point2D.Double(r.x.toDouble(), r.y.toDouble()), Point2D.Double(r.x.toDouble(), (r.y - top).toDouble()), positions, colors)
    g.fillRect(r.x, r.y - top, r.width, top)
  }

  private fun fillLeft(g: Graphics2D, r: Rectangle) {
    g.paint = LinearGradientPaint(Point2D.Double(r.x.toDouble(), r.y.toDouble()), Point2D.Double((r.x - left).toDouble(), r.y.toDouble()), positions, colors)
    g.fillRect(r.x - left, r.y, left, r.height)
  }

  private fun fillBottom(g: Graphics2D, r: Rectangle) {
    g.paint = LinearGradientPaint(Point2D.Double(r.x.toDouble(), (r.y + r.height).toDouble()), Point2D.Double(r.x.toDouble(), (r.y + r.height + bottom).toDouble()), positions, colors)
    g.fillRect(r.x, r.y + r.height, r.width, bottom)
  }

  private fun fillRight(g: Graphics2D, r: Rectangle) {
    g.paint = LinearGradientPaint(Point2D.Double((r.x + r.width).toDouble(), r.y.toDouble()), Point2D.Double((r.x + r.width + right).toDouble(), r.y.toDouble()), positions, colors)
    g.fillRect(r.x + r.width, r.y, right, r.height)
  }

  private fun fillCorner(g: Graphics2D, x: Int, y: Int, width: Int, height: Int, corner: Corner) {
    val center = Point2D.Double(x.toDouble(), y.toDouble())
    val oldTransform = g.transform
    val size = max(width, height)

    // The corner is filled as a square of side max(width, height) at the corner point, then scaled
    // to a width-by-height area. For width 4 and height 8 the square is 8, and x is scaled by 0.5.
    g.transform = createAffineTransform(oldTransform, x, y, width, height)
    g.paint = RadialGradientPaint(center, size.toFloat(), positions, colors)
    g.fillRect(
      if (corner == Corner.UL || corner == Corner.BL) x - size else x,
      if (corner == Corner.UL || corner == Corner.UR) y - size else y,
      size,
      size
    )
    // Restoring the saved transform keeps the corner scaling out of the fills that follow.
    g.transform = oldTransform
  }

  private fun createAffineTransform(src: AffineTransform, x: Int, y: Int, width: Int, height: Int): AffineTransform {
    val size = max(width, height)
    val sx = size.toDouble() / width
    val sy = size.toDouble() / height
    val transform = AffineTransform(src)

    // Translating by x - x/sx before scaling by 1/sx keeps the corner point fixed, since x/sx + x
    // - x/sx = x. The shadow therefore shrinks toward the corner instead of drifting.
    transform.translate(x - x / sx, y - y / sy)
    transform.scale(1 / sx, 1 / sy)

    return transform
  }

  private enum class Corner { UL, UR, BL, BR }
}
