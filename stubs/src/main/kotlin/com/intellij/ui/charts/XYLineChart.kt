// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.charts

import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.Point2D
import javax.swing.JComponent

/** A chart of lines over x and y; the stand-in keeps its datasets, ranges and grid and paints only its datasets' overlays. */
open class LineChart<X : Number, Y : Number, D : LineDataset<X, Y>>(private val newDataset: () -> D) : JComponent() {
  val datasets: MutableList<D> = mutableListOf()
  val ranges: MinMax<X, Y> = MinMax()
  var grid: Grid<X, Y> = Grid()
  var margins: Insets = Insets(0, 0, 0, 0)
  var gridColor: Color = Color.LIGHT_GRAY
  var gridLabelColor: Color = Color.GRAY
  /** Painted over the chart, after its datasets' overlays. */
  var overlays: List<Overlay<*>> = emptyList()
  var borderPainted: Boolean = true

  @JvmName("borderPainted")
  fun setBorderPainted(painted: Boolean) {
    borderPainted = painted
  }

  val component: JComponent get() = this

  init {
    val mouse = object : MouseAdapter() {
      override fun mouseMoved(e: MouseEvent) = hover(e.point)
      override fun mouseExited(e: MouseEvent) = hover(null)
    }
    addMouseListener(mouse)
    addMouseMotionListener(mouse)
  }

  private fun hover(point: Point?) {
    (datasets.flatMap { it.overlays } + overlays).forEach { it.mouseLocation = point }
    repaint()
  }

  /** A new dataset, added to the chart. */
  fun newDataset(): D = newDataset.invoke().also { datasets.add(it) }

  /** Adds a point to the first dataset. */
  fun add(x: X, y: Y) {
    (datasets.firstOrNull() ?: newDataset()).add(Coordinates(x, y))
  }

  fun getDataset(label: String): D = datasets.first { it.label == label }

  fun clear() {
    datasets.forEach { it.clear() }
  }

  /** The ranges set, with the ends left unset taken from the data. */
  fun findMinMax(): MinMax<X, Y> {
    val result = MinMax<X, Y>()
    val points = datasets.flatMap { it.data }
    fun <T : Number> pick(set: Boolean, value: () -> T, from: List<T>, min: Boolean): T? =
      if (set) value() else if (min) from.minByOrNull { it.toDouble() } else from.maxByOrNull { it.toDouble() }
    pick(ranges.xMinInitialized, { ranges.xMin }, points.map { it.x }, true)?.let { result.xMin = it }
    pick(ranges.xMaxInitialized, { ranges.xMax }, points.map { it.x }, false)?.let { result.xMax = it }
    pick(ranges.yMinInitialized, { ranges.yMin }, points.map { it.y }, true)?.let { result.yMin = it }
    pick(ranges.yMaxInitialized, { ranges.yMax }, points.map { it.y }, false)?.let { result.yMax = it }
    return result
  }

  /** Where a point stands in the component, within the margins, for the given ranges. */
  fun findLocation(xy: MinMax<X, Y>, c: Coordinates<X, Y>): Point2D.Double {
    val w = (width - margins.left - margins.right).toDouble()
    val h = (height - margins.top - margins.bottom).toDouble()
    val dx = (xy.xMax.toDouble() - xy.xMin.toDouble()).takeIf { it != 0.0 } ?: 1.0
    val dy = (xy.yMax.toDouble() - xy.yMin.toDouble()).takeIf { it != 0.0 } ?: 1.0
    return Point2D.Double(margins.left + (c.x.toDouble() - xy.xMin.toDouble()) / dx * w,
                          margins.top + h - (c.y.toDouble() - xy.yMin.toDouble()) / dy * h)
  }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    for (overlays in datasets.map { it.overlays } + listOf(overlays)) {
      for (overlay in overlays) {
        @Suppress("UNCHECKED_CAST")
        (overlay as Overlay<Any>).chart = this
        overlay.paintComponent(g as Graphics2D)
      }
    }
  }
}

open class XYLineChart<X : Number, Y : Number> : LineChart<X, Y, XYLineDataset<X, Y>>({ XYLineDataset() })

/** Painted over a chart: the chart it is painted on and where the mouse is over it. */
abstract class Overlay<T : Any> {
  lateinit var chart: T
  var mouseLocation: Point? = null

  abstract fun paintComponent(g: Graphics2D)
}

/** The x and y span a chart shows; unset ends follow the data. */
class MinMax<X : Number, Y : Number> {
  private var _xMin: X? = null
  private var _xMax: X? = null
  private var _yMin: Y? = null
  private var _yMax: Y? = null

  var xMin: X
    get() = _xMin!!
    set(value) { _xMin = value }
  var xMax: X
    get() = _xMax!!
    set(value) { _xMax = value }
  var yMin: Y
    get() = _yMin!!
    set(value) { _yMin = value }
  var yMax: Y
    get() = _yMax!!
    set(value) { _yMax = value }

  val xMinInitialized: Boolean get() = _xMin != null
  val xMaxInitialized: Boolean get() = _xMax != null
  val yMinInitialized: Boolean get() = _yMin != null
  val yMaxInitialized: Boolean get() = _yMax != null
  val isInitialized: Boolean get() = xMinInitialized && xMaxInitialized && yMinInitialized && yMaxInitialized
}

/** A chart's grid: the x span it covers and the x and y values its lines stand at. */
class Grid<X : Number, Y : Number> {
  var xMin: Number = 0
  var xMax: Number = 0
  var xLines: ValueIterable<X>? = null
  var yLines: ValueIterable<Y>? = null
  var xLinePainter: (GridLine<X>.() -> Unit)? = null

  @JvmName("xLines")
  fun setXLines(lines: ValueIterable<X>) {
    xLines = lines
  }

  @JvmName("yLines")
  fun setYLines(lines: ValueIterable<Y>) {
    yLines = lines
  }
}

/** One x grid line as it is about to be drawn: its value, the chart's ranges, and whether and how it is drawn. */
class GridLine<X : Number>(val value: X, val xy: MinMax<X, *>) {
  var paintLine: Boolean = true
  var horizontalAlignment: Int = javax.swing.SwingConstants.CENTER
  var label: String? = null
}

fun <X : Number> Grid<X, *>.xPainter(painter: GridLine<X>.() -> Unit) {
  xLinePainter = painter
}

/** Grid lines every [step]; the stand-in draws no grid, so it gives no values of its own. */
fun <T : Number> generator(step: T): ValueIterable<T> = object : ValueIterable<T>() {
  override fun iterator(): Iterator<T> = emptyList<T>().iterator()
}



/** The values of a chart's grid lines, computed anew each time they are drawn. */
abstract class ValueIterable<X : Number> : Iterable<X>

/** Grid lines at the given values. */
fun <T : Number> enumerator(vararg values: T): ValueIterable<T> = object : ValueIterable<T>() {
  override fun iterator(): Iterator<T> = values.iterator()
}

/** The step between grid lines over [min] to [max] that leaves about [spaceWidth] pixels between two lines. */
fun XYLineChart<*, *>.findScale(min: Long, max: Long, spaceWidth: Int): Double {
  val lines = maxOf(1, width / maxOf(1, spaceWidth))
  return maxOf(1.0, (max - min).toDouble() / lines)
}

@JvmName("findScaleOf")
fun findScale(chart: XYLineChart<*, *>, min: Long, max: Long, spaceWidth: Int): Long = chart.findScale(min, max, spaceWidth).toLong()

fun <X : Number, Y : Number> lineChart(block: XYLineChart<X, Y>.() -> Unit): XYLineChart<X, Y> = XYLineChart<X, Y>().apply(block)

fun <X : Number, Y : Number> LineChart<X, Y, *>.ranges(block: MinMax<X, Y>.() -> Unit) = ranges.block()

fun <X : Number, Y : Number> LineChart<X, Y, *>.grid(block: Grid<X, Y>.() -> Unit) = grid.block()

fun <X : Number, Y : Number, D : LineDataset<X, Y>> LineChart<X, Y, D>.dataset(block: D.() -> Unit) {
  newDataset().block()
}

fun <X : Number, Y : Number, D : LineDataset<X, Y>> LineChart<X, Y, D>.datasets(block: LineChart<X, Y, D>.() -> Unit) = block()

infix fun <X : Number, Y : Number> X.to(y: Y): Coordinates<X, Y> = Coordinates(x = this, y = y)

@JvmName("coordinates")
fun <X : Number, Y : Number> to(x: X, y: Y): Coordinates<X, Y> = Coordinates(x, y)
