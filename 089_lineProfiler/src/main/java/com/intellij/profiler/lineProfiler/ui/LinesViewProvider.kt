package com.intellij.profiler.lineProfiler.ui

import com.intellij.profiler.api.ValueMetricPrinter
import com.intellij.profiler.api.ValueMetricPrinterWithUnits
import com.intellij.profiler.lineProfiler.data.LinesGroup
import com.intellij.ui.JBColor
import java.awt.Color

/** What a profiled line shows in the gutter: its hits in the metric's units, on a colour as hot as its share. */
class LinesViewProvider(val lines: LinesGroup) {
  private val printer = ValueMetricPrinterWithUnits(ValueMetricPrinter.Default)

  fun formatHits(hits: Long): String = printer.print(lines.metric, hits)

  /** Null for a line not profiled. */
  fun getLineText(line: Int): String? = lines.lines[line]?.let { formatHits(it.totalHits) }

  /** The share of all hits as the colour's strength; stronger while highlighted, paler where the line was edited. */
  fun getBackground(line: Int, isHighlighted: Boolean, isModified: Boolean): Color? {
    val group = lines.lines[line] ?: return null
    val share = if (lines.totalHits > 0) group.totalHits.toFloat() / lines.totalHits else 0f
    val alpha = (MIN_ALPHA + share * (MAX_ALPHA - MIN_ALPHA)).toInt().coerceIn(MIN_ALPHA, MAX_ALPHA)
    val base = if (lines.isFireLine(line)) HOT else WARM
    val strength = if (isHighlighted) minOf(255, alpha + 60) else if (isModified) alpha / 2 else alpha
    return Color(base.red, base.green, base.blue, strength)
  }

  fun getTextColor(line: Int, isModified: Boolean): Color? {
    if (!lines.lines.containsKey(line)) return null
    return if (isModified) JBColor.GRAY else JBColor.BLACK
  }

  fun getErrorStripeColor(): Color = HOT

  private companion object {
    const val MIN_ALPHA = 40
    const val MAX_ALPHA = 200
    val HOT = Color(0xE0, 0x50, 0x30)
    val WARM = Color(0xF0, 0xB0, 0x40)
  }
}
