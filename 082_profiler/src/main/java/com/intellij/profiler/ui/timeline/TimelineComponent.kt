package com.intellij.profiler.ui.timeline

import com.intellij.profiler.ui.timeline.TimelineModel.TimelineInterval
import com.intellij.ui.charts.Grid
import com.intellij.ui.charts.XYLineChart
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The chart side of a [TimelinePanel]: for each row that the panel's tree shows, the row's intervals over the time
 * [range], painted by the panel's renderer; the [header] holds the time axis and the model's charts. With the sliders
 * enabled, a line follows the mouse and a click fixes one at the clicked time and shows that row's event.
 */
class TimelineComponent<T, F>(private val panel: TimelinePanel<T, F>) : JComponent() {
  /** A span of time, [start] to [stop]. */
  data class Range(val start: Long, val stop: Long) {
    constructor(duration: Long) : this(0, duration)

    val duration: Long get() = stop - start
  }

  /** The time axis over the chart, with the model's charts. */
  inner class Header : JComponent() {
    val chart = XYLineChart<Long, Double>()

    /** The least width in pixels between two lines of the time axis. */
    val spaceWidth = 100

    init {
      val grid = Grid<Long, Double>()
      chart.grid = grid
      grid.xLines = TimeGridLines(chart, grid, this, this@TimelineComponent)
      chart.datasets.addAll(panel.model.getCharts())
      layout = java.awt.BorderLayout()
      add(chart)
    }
  }

  val header = Header()

  var range: Range by TimelineRangeProperty(Range(0, 0), this)

  var headerHeight: Int by TimelineHeaderHeightProperty(0, this)

  private var sliders: Boolean by TimelineSlidersProperty(false, this)

  internal var myMovingSlider: TimelineSlider.Moving? = null
  internal var myFixedSlider: TimelineSlider.Fixed? = null

  val rowHeight: Int get() = panel.tree.rowHeight.takeIf { it > 0 } ?: 20

  init {
    val listener = object : MouseAdapter() {
      override fun mouseMoved(e: MouseEvent) {
        myMovingSlider?.let { it.positionX = e.x - visibleRect.x; repaint() }
      }

      override fun mouseExited(e: MouseEvent) {
        myMovingSlider?.let { it.positionX = -1; repaint() }
      }

      override fun mouseClicked(e: MouseEvent) {
        val time = toTime(e.x)
        myFixedSlider?.time = time
        val row = e.y / rowHeight
        val node = panel.nodeAt(row)
        panel.showEvent(node, node?.let { intervalAt(it, time) }, time - range.start)
        repaint()
      }
    }
    addMouseListener(listener)
    addMouseMotionListener(listener)
  }

  fun setSlidersEnabled(enabled: Boolean) {
    sliders = enabled
  }

  /** The x of a time on this component. */
  fun toScreenCoordinate(time: Long): Int = ((time - range.start) * width.toDouble() / max(1L, range.duration)).roundToInt()

  private fun toTime(x: Int): Long = range.start + (x.toDouble() * max(1L, range.duration) / max(1, width)).toLong()

  private fun intervalAt(node: T, time: Long): TimelineInterval<F>? =
    panel.model.getIntervals(node).firstOrNull { time >= it.start && time <= it.end }

  override fun getPreferredSize(): Dimension {
    val viewWidth = parent?.width ?: 0
    return Dimension((viewWidth * panel.zoom).roundToInt(), panel.tree.rowCount * rowHeight)
  }

  override fun paintComponent(g: Graphics) {
    val clip = g.clipBounds ?: Rectangle(0, 0, width, height)
    val renderer = panel.timelineRenderer
    val firstRow = max(0, clip.y / rowHeight)
    val lastRow = minOf(panel.tree.rowCount - 1, (clip.y + clip.height) / rowHeight)
    var row = firstRow
    for (node in panel.rows(firstRow, lastRow)) {
      @Suppress("UNCHECKED_CAST")
      for (interval in panel.model.getIntervalsFast(node as T)) {
        val x = toScreenCoordinate(interval.start)
        val end = toScreenCoordinate(interval.end)
        if (end < clip.x || x > clip.x + clip.width) continue
        val cell = g.create(x, row * rowHeight, max(1, end - x), rowHeight) as Graphics2D
        try {
          renderer.paint(this, cell, interval)
        }
        finally {
          cell.dispose()
        }
      }
      row++
    }
    // the sliders are drawn over the visible part, in its coordinates
    val view = visibleRect
    val g2 = g.create(view.x, view.y, view.width, view.height) as Graphics2D
    try {
      myMovingSlider?.drawChartPart(g2, Rectangle(0, 0, view.width, view.height))
      myFixedSlider?.drawChartPart(g2, Rectangle(0, 0, view.width, view.height))
    }
    finally {
      g2.dispose()
    }
  }
}
