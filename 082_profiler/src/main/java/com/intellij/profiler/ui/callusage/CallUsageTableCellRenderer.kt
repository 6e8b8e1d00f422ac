/*
 * Renders call-usage table cells right-aligned and without a border, choosing the text by the type
 * of the cell value.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.profiler.api.SamplesCountMetric
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.api.ValueMetricPrinter
import com.intellij.profiler.api.ValueMetricPrinterWithOptionalUnits
import com.intellij.profiler.ui.fractionToString
import com.intellij.ui.ColoredTableCellRenderer
import javax.swing.JTable
import javax.swing.SwingConstants

/**
 * Shows a [Percentage] cell as its share and the metric's value ("25.0% 250"), a [DiffFactor] as the signed
 * change, and a missing value as [notAvailable]'s text.
 */
class CallUsageTableCellRenderer(
  private val metric: ValueMetric = SamplesCountMetric,
  private val notAvailable: () -> String = { "" },
) : ColoredTableCellRenderer() {
  // Uses the default printer with optional units; only the Percentage case uses it.
  private val metricPrinter = ValueMetricPrinterWithOptionalUnits(ValueMetricPrinter.Default)

  override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
    // The border and the alignment are set again on every call, because one renderer instance
    // paints every cell.
    border = null
    setTextAlign(SwingConstants.RIGHT)
    when (value) {
      is Percentage -> {
        append(fractionToString(value.value))
        append(" ")
        // The metric value is converted with toLong before printing, so any fractional part is
        // dropped.
        append(metricPrinter.print(metric, value.natureValue.toLong()))
      }
      is DiffFactor -> append(fractionToString(value.factor, sign = true, useTimesForBigFractions = true))
      // notAvailable is called again for every null cell that is painted.
      null -> append(notAvailable())
      else -> append(value.toString())
    }
  }
}
