/*
 * Draws a vertical marker line across a timeline's panel and chart areas, optionally with a round
 * point and a rounded box of text labels beside it. Moving takes an x position set from outside,
 * while Fixed keeps a time and turns it into an x relative to the chart's visible rectangle on
 * every draw. Both share the drawing code and differ only in their color set. A negative draw
 * position means nothing is drawn, so callers set positionX or time before calling drawPanelPart
 * or drawChartPart.
 */
package com.intellij.profiler.ui.timeline

import java.awt.Color
import java.awt.Graphics2D
import java.awt.Rectangle
import kotlin.collections.associateWith
import kotlin.math.roundToInt

sealed class TimelineSlider private constructor(private val colors: Colors) {
  class Moving : TimelineSlider(Colors.Hover()) {
    /**
     * -1 keeps the slider hidden, because both draw methods stop on a negative position.
     */
    internal var positionX = -1
    override val drawPosition get() = positionX
  }

  class Fixed(private val chart: TimelineComponent<*, *>) : TimelineSlider(Colors.Selected()) {
    internal var time = -1L
    /**
     * Computed on each read, so scrolling the chart moves the line; subtracting visibleRect.x
     * makes the x relative to the visible area.
     */
    override val drawPosition: Int
      get() = when {
        time < 0 -> -1
        else -> chart.toScreenCoordinate(time) - chart.visibleRect.x
      }
  }

  private sealed class Colors private constructor(val lineColor: Color,
                                                  val foreground: Color,
                                                  val pointBackground: Color,
                                                  val pointBorderColor: Color) {
    class Hover : Colors(TimelineColors.TimelineSlider.lineColor,
                         TimelineColors.TimelineSlider.foreground,
                         TimelineColors.TimelineSlider.pointBackground,
                         TimelineColors.TimelineSlider.pointBorderColor)

    class Selected : Colors(TimelineColors.TimelineSlider.selectionLineColor,
                            TimelineColors.TimelineSlider.selectionForeground,
                            TimelineColors.TimelineSlider.selectionPointBackground,
                            TimelineColors.TimelineSlider.selectionPointBorderColor)
  }

  internal abstract val drawPosition: Int

  fun drawPanelPart(g: Graphics2D, panelRect: Rectangle) {
    val lineX = drawPosition
    if (lineX < 0) return

    // The panel part shifts the line by panelRect.x, while the chart part uses lineX as it is.
    drawLine(g, panelRect, lineX + panelRect.x)
  }

  fun drawChartPart(g: Graphics2D, chartRect: Rectangle, pointCenterY: Int = -1, labels: List<String> = emptyList()) {
    val lineX = drawPosition
    if (lineX < 0) return

    drawLine(g, chartRect, lineX)
    // A negative pointCenterY skips the point and puts the labels at the bottom of the chart
    // instead.
    val drawPoint = pointCenterY >= 0
    if (drawPoint) {
      val radius = 4
      g.color = colors.pointBackground
      g.fillOval(lineX - radius, pointCenterY - radius, radius * 2, radius * 2)
      g.color = colors.pointBorderColor
      g.drawOval(lineX - radius, pointCenterY - radius, radius * 2, radius * 2)
    }
    ChartInfoRenderer().apply {
      horizontalPadding = 4
      horizontalMargin = 5
      verticalPadding = 2
      verticalMargin = 5
      cornerRadius = 10
    }
      .draw(g, labels, colors, chartRect, lineX, drawPoint, pointCenterY)
  }

  private fun drawLine(g: Graphics2D, chartRect: Rectangle, lineX: Int) {
    g.color = colors.lineColor
    g.drawLine(lineX, chartRect.y, lineX, chartRect.y + chartRect.height)
  }

  private class ChartInfoRenderer {
    var horizontalPadding = 0
    var verticalPadding = 0
    var horizontalMargin = 0
    var verticalMargin = 0
    var cornerRadius = 0

    fun draw(g: Graphics2D,
             labels: List<String>,
             colors: Colors,
             chartRect: Rectangle,
             lineX: Int,
             drawPoint: Boolean,
             pointCenterY: Int) {
      if (labels.isEmpty()) return

      val fontMetrics = g.fontMetrics
      // Keyed by text, so duplicate labels merge into one entry and are drawn once.
      val labels2Bounds = labels.associateWith { fontMetrics.getStringBounds(it, null) }
      val width = labels2Bounds.values.maxOf { it.width }.roundToInt()
      val horizontalGap = horizontalMargin + horizontalPadding
      // place the labels to the left of the line when they don't fit on the right
      val x = when {
        // Example: lineX 500, gap 9, width 100 and chartRect.width 600 give 609 >= 600, so x =
        // 391.
        lineX + horizontalGap + width >= chartRect.width -> lineX - horizontalGap - width
        else -> lineX + horizontalGap
      }
      val height = labels2Bounds.values.sumOf { it.height }.roundToInt()
      val verticalGap = verticalMargin + verticalPadding
      // drawString places text by baseline, so y is offset by the first label's height.
      val firstLabelHeight = labels2Bounds.values.first().height.roundToInt()
      var y = when {
        // The box ends verticalGap above the point; the coerced term pushes it down when its top
        // would go above zero, e.g. point 20, gap 7, height 30 gives top 0.
        drawPoint && height <= chartRect.height -> pointCenterY - verticalGap - height + firstLabelHeight + (height + verticalGap - pointCenterY).coerceAtLeast(0)
        else -> chartRect.y + chartRect.height - verticalGap - height + firstLabelHeight
      }

      g.color = TimelineColors.TimelineSlider.paddingBackground
      // Padding widens the box on both sides and adds to its height, but its top stays at the
      // first label's top.
      g.fillRoundRect(x - horizontalPadding,
               y - firstLabelHeight,
               width + horizontalPadding * 2,
               height + verticalPadding * 2,
               cornerRadius,
               cornerRadius)

      g.color = colors.foreground
      labels2Bounds.forEach { (text, bounds) ->
        g.drawString(text, x, y)
        // Each label moves down by its own height, truncated to an int.
        y += bounds.height.toInt()
      }
    }
  }
}
