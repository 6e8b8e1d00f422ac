package com.intellij.profiler.api

/**
 * Turns a value of a metric into the text shown in cells and tooltips.
 */
interface ValueMetricPrinter {
  fun print(metric: ValueMetric, value: Long): String

  /** The metric's own formatting of the value, without its unit. */
  object Default : ValueMetricPrinter {
    override fun print(metric: ValueMetric, value: Long): String = metric.formatValue(value)
  }
}

/** The delegate's text followed by the metric's unit for that value. */
class ValueMetricPrinterWithUnits(private val delegate: ValueMetricPrinter) : ValueMetricPrinter {
  override fun print(metric: ValueMetric, value: Long): String = "${delegate.print(metric, value)} ${metric.formatUnit(value)}"
}

/**
 * The unit is added only where the metric scales its values (its unit then differs from value to value);
 * a fixed unit is named in the column's title.
 */
class ValueMetricPrinterWithOptionalUnits(private val delegate: ValueMetricPrinter) : ValueMetricPrinter {
  override fun print(metric: ValueMetric, value: Long): String =
    if (metric.hasFixedUnits) delegate.print(metric, value) else ValueMetricPrinterWithUnits(delegate).print(metric, value)
}
