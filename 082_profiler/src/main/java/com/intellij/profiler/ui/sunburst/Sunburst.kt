/*
 * Lays out and paints a sunburst chart and maps mouse positions back to its sections.
 * Sunburst.sections calls generate0, which walks the model recursively from the current center and
 * turns each child's share of its parent into an angular span. paintComponent and findSection then
 * turn each span into a ring segment with createShape, using the same center point and thickness,
 * so what is hit is what is drawn. Setting the model resets the center to its root, and changing
 * the center clears the hover; both repaint. Sections are rebuilt on every paint and on every
 * mouse event.
 */
package com.intellij.profiler.ui.sunburst

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import java.awt.geom.Arc2D
import java.awt.geom.GeneralPath
import kotlin.math.PI
import kotlin.math.abs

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
    // A child's span is its fraction of the parent times the parent's own span. For example, a
    // parent spanning 0.5 with children at 0.6 and 0.4 gives spans of 0.3 and 0.2. Zero or NaN
    // spans are skipped and do not advance shift.
    val fraction = model.getFraction(elem, child) * mult
    if (fraction != 0.0 && !fraction.isNaN()) {
      var end = shift + fraction
      // Only the last child is clamped, so accumulated rounding cannot push it past the end of its
      // parent's span.
      if (i == count - 1 && end > start + mult) {
        end = start + mult
      }
      result += SunburstSection(child, shift, end, depth, model.getColor(child))
      // If the recursion overflows the stack, descent along this branch stops and the sections
      // already added are kept.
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
  // Ring depth d reaches outward to thickness*(d+1), less the border. With thickness 20 and depth
  // 1, the outer radius is 39 and the inner radius below is 20.
  val externalRadius = thickness * (section.depth + 1) + adjust - border
  if (externalRadius < 0) {
    return null
  }

  // Arc2D angles run counterclockwise from three o'clock, so a start of 0 maps to 90 degrees
  // (twelve o'clock) and the negative extent sweeps clockwise. A section from 0.25 to 0.5 starts
  // at 0 degrees with an extent of -90.
  var startAngle = -360 * section.start + 90
  var extentAngle = 360 * (section.start - section.end)

  // Drops any section whose arc at radius thickness is shorter than half the border.
  if (border * 0.5 > PI * thickness * Math.abs(extentAngle) / 180) {
    return null
  }
  val internalRadius = Math.max(0.0, externalRadius + border - thickness)

  val minLineSize = border + 1
  // On a narrow arc the border shrinks, down to zero, so that the inner edge keeps at least
  // minLineSize of length.
  if (PI * internalRadius * abs(extentAngle) / 180 - border < minLineSize) {
    border = Math.max(PI * internalRadius * abs(extentAngle) / 180 - minLineSize, 0.0)
  }
  // The angle that a chord of length border subtends at the outer radius; for radius 39 it is
  // about 2.94 degrees.
  val externalGap = 2 * Math.toDegrees(asinFast(border / externalRadius))

  val isFullTurn = abs(extentAngle) == 360.0
  if (!isFullTurn) {
    // Moves the start clockwise by half the gap while keeping the end angle fixed, which opens the
    // gap at the leading edge.
    startAngle -= externalGap / 2
    extentAngle += externalGap / 2
  }
  val externalArc = Arc2D.Double()
  externalArc.setArcByCenter(x.toDouble(), y.toDouble(), externalRadius,
                             startAngle,
                             extentAngle,
                             if (isFullTurn) Arc2D.CHORD else Arc2D.PIE)
  // Depth 0 has an inner radius of 0, so the center comes back as a plain disc.
  if (internalRadius <= 0) {
    return externalArc
  }

  val internalGap = if (internalRadius <= 0) 0.0 else 2 * Math.toDegrees(asinFast(border / internalRadius))

  if (!isFullTurn) {
    // The inner gap angle is larger at the smaller radius, so the start moves further here to keep
    // the gap about border wide across the ring.
    startAngle += externalGap / 2 - internalGap / 2
    extentAngle -= externalGap / 2 - internalGap / 2
  }
  val internalArc = Arc2D.Double()
  // Traced backwards from the end angle, so the outline continues from the end of the outer arc
  // and closes into a ring segment.
  internalArc.setArcByCenter(x.toDouble(), y.toDouble(), internalRadius,
                             startAngle + extentAngle,
                             -extentAngle,
                             Arc2D.OPEN)

  // Made open so that no chord or radii are drawn; append with connect set joins the two arcs with
  // straight edges.
  externalArc.arcType = Arc2D.OPEN

  val result = GeneralPath(externalArc)
  result.append(internalArc, true)
  return result
}

private fun asinFast(x: Double): Double {
  // Uses the first four terms of the arcsin Taylor series, which stay close for small
  // border-to-radius ratios.
  return x * (1 + x * x * (1.0 / 6 + x * x * (3.0 / 40 + x * x * (5.0 / 112))))
}

/**
 * The sunburst chart: the center element is the inner disc, each ring one level of its children, every section
 * as wide as its fraction of the parent (generate0); shapes come from createShape.
 */
class Sunburst<T> : JComponent() {
  var model: SunburstModel<T> = SunburstModel.Empty()
    set(value) {
      field = value
      center = value.getRoot()
    }
  var center: T? = null
    set(value) {
      field = value
      hovered = null
      repaint()
    }
  var thickness: Double = 20.0
    set(value) {
      field = value
      repaint()
    }
  var hovered: SunburstSection<T>? = null
  /**
   * Offset subtracted from the component's middle to place the chart center; shift() returns a
   * copy, so callers cannot change it in place.
   */
  private var shift = Point(0, 0)
  private val hoverListeners = mutableListOf<(SunburstSection<T>?, MouseEvent) -> Unit>()
  private val selectListeners = mutableListOf<(SunburstSection<T>, MouseEvent) -> Unit>()

  init {
    val mouse = object : MouseAdapter() {
      override fun mouseMoved(e: MouseEvent) {
        val section = findSection(e.x, e.y)
        // Listeners and repaint run only when the hovered section changes, so moving within one
        // section triggers neither.
        if (section != hovered) {
          hovered = section
          hoverListeners.forEach { it(section, e) }
          repaint()
        }
      }

      override fun mouseClicked(e: MouseEvent) {
        if (e.button != MouseEvent.BUTTON1) return
        // Only the primary button selects, and clicks on empty space are ignored.
        val section = findSection(e.x, e.y) ?: return
        selectListeners.forEach { it(section, e) }
      }
    }
    addMouseListener(mouse)
    addMouseMotionListener(mouse)
  }

  fun onHover(listener: (SunburstSection<T>?, MouseEvent) -> Unit) {
    hoverListeners += listener
  }

  fun onSelect(listener: (SunburstSection<T>, MouseEvent) -> Unit) {
    selectListeners += listener
  }

  fun shift(): Point = Point(shift)

  fun shift(x: Int, y: Int) {
    shift = Point(x, y)
    repaint()
  }

  /** The center as a full disc (depth 0), then its descendants ring by ring. */
  fun sections(): List<SunburstSection<T>> {
    val root = center ?: return emptyList()
    val result = mutableListOf<SunburstSection<T>>()
    result += SunburstSection(root, 0.0, 1.0, 0, model.getColor(root))
    generate0(model, result, root, 0.0, 1.0, 1)
    return result
  }

  /**
   * Matches by content equality and returns the first match in generation order, with the center
   * first.
   */
  fun findSection(element: T): SunburstSection<T>? = sections().firstOrNull { it.content == element }

  fun findSection(x: Int, y: Int): SunburstSection<T>? {
    val cx = width / 2 - shift.x
    val cy = height / 2 - shift.y
    // Takes the last section in generation order whose shape contains the point. A section too
    // thin to get a shape can never be hit.
    return sections().lastOrNull { createShape(it, cx, cy, thickness, 0.0)?.contains(x.toDouble(), y.toDouble()) == true }
  }

  override fun paintComponent(g: Graphics) {
    val g2 = g.create() as Graphics2D
    try {
      g2.color = background
      g2.fillRect(0, 0, width, height)
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      val cx = width / 2 - shift.x
      val cy = height / 2 - shift.y
      for (section in sections()) {
        val shape = createShape(section, cx, cy, thickness, 0.0) ?: continue
        // Compares contents, so every section showing the hovered element is darkened, not only
        // the one under the mouse.
        g2.color = if (section.content == hovered?.content) section.color.darker() else section.color
        g2.fill(shape)
      }
    }
    finally {
      g2.dispose()
    }
  }
}
