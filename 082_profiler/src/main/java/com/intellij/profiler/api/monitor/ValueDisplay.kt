package com.intellij.profiler.api.monitor

import com.intellij.ui.ColorUtil
import com.intellij.ui.charts.Coordinates
import com.intellij.ui.charts.Dataset
import com.intellij.ui.charts.LineChart
import com.intellij.ui.charts.Overlay
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.Nls
import java.awt.Color
import java.awt.Graphics2D

/**
 * The chart's title and the last value of its dataset, formatted with [digits] decimals and [postfix] (a format
 * string, so `%%` gives a percent sign), drawn above the plot; a [percentage] is kept within 0 to 100.
 */
internal class ValueDisplay<T : Number>(
  val data: Dataset<Coordinates<Long, T>>,
  @Nls val title: String,
  val postfix: String,
  private val digits: Int,
  private val percentage: Boolean = false,
) : Overlay<LineChart<Long, T, *>>() {

  /** The text shown: the title, then the last value, if there is one. */
  fun text(): String {
    val last = data.data.lastOrNull() ?: return title
    val value = if (percentage) last.y.toDouble().coerceIn(0.0, 100.0) else last.y.toDouble()
    return title + " " + String.format("%." + digits + "f" + postfix, value)
  }

  override fun paintComponent(g: Graphics2D) {
    g.color = UIUtil.getLabelForeground()
    val fontMetrics = g.fontMetrics
    g.drawString(text(), chart.margins.left, maxOf(fontMetrics.ascent, chart.margins.top - fontMetrics.descent))
  }
}

/** The colour with the given alpha (0 to 1). */
internal fun Color.transparent(alpha: Double): Color = ColorUtil.withAlpha(this, alpha)
