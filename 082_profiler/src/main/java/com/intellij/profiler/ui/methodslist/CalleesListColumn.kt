/*
 * Defines the columns of a callees-list table, each mapping a row item to a cell value, a renderer
 * and a sort comparator through ColumnInfo. The sealed base holds the metric and a shared printer
 * that writes formatted Long values right-aligned. Method-name, total and own columns serve
 * regular items; the old, new, difference and factor columns take CalleesListItem.Diff items, so a
 * table is built from one family or the other. Total and own values become a Percentage of a
 * maxValue given at construction. Each column builds its renderer once and returns it for every
 * row.
 */
package com.intellij.profiler.ui.methodslist

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.api.ValueMetricPrinter
import com.intellij.profiler.api.ValueMetricPrinterWithOptionalUnits
import com.intellij.profiler.model.CalleesListItem
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ui.callusage.CallUsageTableCellRenderer
import com.intellij.profiler.ui.callusage.DiffFactor
import com.intellij.profiler.ui.callusage.Percentage
import com.intellij.ui.ColoredTableCellRenderer
import com.intellij.util.ui.ColumnInfo
import javax.swing.JTable
import javax.swing.SwingConstants
import javax.swing.table.TableCellRenderer

/**
 * Item is the row type and Aspect is the cell type returned by valueOf; the private constructor
 * leaves the nested classes as the only subclasses.
 */
sealed class CalleesListColumn<Item : CalleesListItem<BaseCallStackElement>, Aspect : Any> private constructor(
  val metric: ValueMetric,
  name: String,
) : ColumnInfo<Item, Aspect>(name) {

  /**
   * Wraps the default printer and is read only by printValue, so every Long-valued cell is
   * formatted the same way.
   */
  private val metricPrinter: ValueMetricPrinter = ValueMetricPrinterWithOptionalUnits(ValueMetricPrinter.Default)

  /**
   * Each subclass creates this once, and its getRenderer returns the same instance whatever the
   * item.
   */
  protected abstract val renderer: TableCellRenderer

  /**
   * Called from inside a subclass renderer: it clears the border, right-aligns the text and
   * appends the metric-formatted value after anything already appended.
   */
  protected fun ColoredTableCellRenderer.printValue(value: Long) {
    border = null
    setTextAlign(SwingConstants.RIGHT)
    append(metricPrinter.print(metric, value))
  }

  class MethodNameColumn(
    val delegate: BaseCallStackElementRenderer,
    metric: ValueMetric,
  ) : CalleesListColumn<CalleesListItem<BaseCallStackElement>, BaseCallStackElement>(metric, profilerMessage("ui.column.method")) {

    override val renderer = object : ColoredTableCellRenderer() {
      override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
        // A null or non-element value, such as valueOf returns for a null item, leaves the cell
        // blank instead of failing.
        if (value !is BaseCallStackElement) return
        border = null
        delegate.appendStackElementInRenderer(value, this, table, selected)
      }
    }

    override fun valueOf(item: CalleesListItem<BaseCallStackElement>?): BaseCallStackElement? = item?.call

    override fun getRenderer(item: CalleesListItem<BaseCallStackElement>?) = renderer

    /**
     * Rows sort by the delegate's display text, so the order matches the text the renderer shows
     * rather than any other field of the call.
     */
    override fun getComparator(): Comparator<CalleesListItem<BaseCallStackElement>> = compareBy { delegate.getText(it.call) }
  }

  class ValueColumn(metric: ValueMetric, private val maxValue: Long) :
    CalleesListColumn<CalleesListItem.Regular<BaseCallStackElement>, Percentage>(metric, metric.columnTitle) {

    override val renderer: TableCellRenderer = CallUsageTableCellRenderer(metric)

    override fun valueOf(item: CalleesListItem.Regular<BaseCallStackElement>?): Percentage? {
      // The fraction is taken against maxValue, so totalValue 250 with maxValue 1000 yields a
      // fraction of 0.25 alongside the raw 250.
      return item?.let { Percentage(it.totalValue.toDouble() / maxValue, it.totalValue) }
    }

    override fun getRenderer(item: CalleesListItem.Regular<BaseCallStackElement>?): TableCellRenderer = renderer

    /**
     * Sorting uses the raw total rather than the Percentage, which gives the same order because
     * every row shares one maxValue.
     */
    override fun getComparator(): Comparator<CalleesListItem.Regular<BaseCallStackElement>> = compareBy { it.totalValue }
  }

  class OwnValueColumn(metric: ValueMetric, private val maxValue: Long) :
    CalleesListColumn<CalleesListItem.Regular<BaseCallStackElement>, Percentage>(metric, profilerMessage("ui.column.own.method", metric.columnTitle)) {

    override val renderer: TableCellRenderer = CallUsageTableCellRenderer(metric)

    override fun valueOf(item: CalleesListItem.Regular<BaseCallStackElement>?): Percentage? {
      // Same scheme as the total column but with ownValue: ownValue 50 with maxValue 1000 yields
      // 0.05 and 50.
      return item?.let { Percentage(it.ownValue.toDouble() / maxValue, it.ownValue) }
    }

    override fun getRenderer(item: CalleesListItem.Regular<BaseCallStackElement>?): TableCellRenderer = renderer

    /**
     * Raw ownValue sorts the same way as its fraction, since maxValue is shared.
     */
    override fun getComparator(): Comparator<CalleesListItem.Regular<BaseCallStackElement>> = compareBy { it.ownValue }
  }

  class DiffValueColumn(metric: ValueMetric) : CalleesListColumn<CalleesListItem.Diff<BaseCallStackElement>, Long>(
    metric,
    profilerMessage("ui.column.diff.method", metric.columnTitle)
  ) {

    override val renderer = object : ColoredTableCellRenderer() {
      override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
        if (value !is Long) return
        // Only strictly positive differences get an explicit plus prefix: 40 shows as "+" followed
        // by the printed 40, while 0 gets no prefix.
        if (value > 0) append("+")
        printValue(value)
      }
    }

    override fun valueOf(item: CalleesListItem.Diff<BaseCallStackElement>?): Long? = item?.diffValue

    override fun getRenderer(item: CalleesListItem.Diff<BaseCallStackElement>?): TableCellRenderer = renderer

    /**
     * Ascending order on the signed difference puts the largest decreases first and the largest
     * increases last.
     */
    override fun getComparator(): Comparator<CalleesListItem.Diff<BaseCallStackElement>> = compareBy { it.diffValue }
  }

  class OldValueColumn(metric: ValueMetric) : CalleesListColumn<CalleesListItem.Diff<BaseCallStackElement>, Long>(
    metric,
    profilerMessage("ui.column.old.method", metric.columnTitle),
  ) {

    override val renderer = object : ColoredTableCellRenderer() {
      override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
        if (value !is Long) return
        // Old and new values are printed as stored, with no sign prefix.
        printValue(value)
      }
    }

    override fun valueOf(item: CalleesListItem.Diff<BaseCallStackElement>?): Long? = item?.oldValue

    override fun getRenderer(item: CalleesListItem.Diff<BaseCallStackElement>?): TableCellRenderer = renderer

    override fun getComparator(): Comparator<CalleesListItem.Diff<BaseCallStackElement>> = compareBy { it.oldValue }
  }

  class NewValueColumn(metric: ValueMetric) : CalleesListColumn<CalleesListItem.Diff<BaseCallStackElement>, Long>(
    metric,
    profilerMessage("ui.column.new.method", metric.columnTitle),
  ) {

    override val renderer = object : ColoredTableCellRenderer() {
      override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
        if (value !is Long) return
        printValue(value)
      }
    }

    override fun valueOf(item: CalleesListItem.Diff<BaseCallStackElement>?): Long? = item?.newValue

    override fun getRenderer(item: CalleesListItem.Diff<BaseCallStackElement>?): TableCellRenderer = renderer

    /**
     * Sorts on the raw newValue, matching the printed number.
     */
    override fun getComparator(): Comparator<CalleesListItem.Diff<BaseCallStackElement>> = compareBy { it.newValue }
  }

  class DiffPercentColumn(metric: ValueMetric) : CalleesListColumn<CalleesListItem.Diff<BaseCallStackElement>, DiffFactor>(
    metric,
    profilerMessage("ui.column.diff.method.percents", metric.columnTitle)
  ) {

    override val renderer: TableCellRenderer = CallUsageTableCellRenderer(metric)

    override fun valueOf(item: CalleesListItem.Diff<BaseCallStackElement>?): DiffFactor? {
      // Only the factor is passed on; CallUsageTableCellRenderer decides how a DiffFactor is
      // shown.
      return item?.let { DiffFactor(it.factor) }
    }

    override fun getRenderer(item: CalleesListItem.Diff<BaseCallStackElement>?): TableCellRenderer = renderer

    /**
     * Sorting uses the raw factor, the same number that is wrapped for display.
     */
    override fun getComparator(): Comparator<CalleesListItem.Diff<BaseCallStackElement>> = compareBy { it.factor }
  }
}
