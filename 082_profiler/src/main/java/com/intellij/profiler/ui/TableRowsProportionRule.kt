/*
 * Sealed rules that size table columns as fractions of the parent's width, or of the component's
 * own width when it has no parent. adjust asks the subclass for proportions and writes them as
 * preferred widths. PersistentCustomFirst reads its proportion through a getter and saves the
 * first column's share of the total width through a setter. Tables with fewer than two columns are
 * left unchanged.
 */
package com.intellij.profiler.ui

import javax.swing.JComponent
import javax.swing.table.TableColumnModel

sealed class TableRowsProportionRule {

  fun adjust(component: JComponent, tableModel: TableColumnModel) {
    if (tableModel.columnCount < 2) return
    val viewWidth = component.parent?.width ?: component.width
    val widths = columnProportions(tableModel)
    repeat(tableModel.columnCount) { i ->
      tableModel.getColumn(i).preferredWidth = (widths[i] * viewWidth).toInt()
    }
  }

  open fun save(tableModel: TableColumnModel) {}

  protected abstract fun columnProportions(tableModel: TableColumnModel): FloatArray

  object Equal : TableRowsProportionRule() {
    override fun columnProportions(tableModel: TableColumnModel): FloatArray =
      FloatArray(tableModel.columnCount) {
        // With four columns, each column gets 0.25.
        1 / tableModel.columnCount.toFloat()
      }
  }

  abstract class CustomFirstBase : TableRowsProportionRule() {
    abstract val regularProportion: Float

    override fun columnProportions(tableModel: TableColumnModel): FloatArray =
      FloatArray(tableModel.columnCount).apply {
        // The first column takes the remainder; with 0.10 and four columns it gets 0.7 and the
        // other three get 0.1 each.
        this[0] = 1 - regularProportion * (tableModel.columnCount - 1)
        for (i in 1..lastIndex)
          this[i] = regularProportion
      }
  }

  class CustomFirst(override val regularProportion: Float = DEFAULT_TABLE_COLUMN_PROPORTION) : CustomFirstBase()

  class PersistentCustomFirst(private val propertyGetter: () -> Float,
                              private val propertySetter: (value: Float) -> Unit)
    : CustomFirstBase() {
    /**
     * Read on every columnProportions call, so a changed stored value takes effect on the next
     * adjust.
     */
    override val regularProportion: Float get() = propertyGetter()

    override fun save(tableModel: TableColumnModel) {
      if (tableModel.columnCount < 2) return
      // Saves the first column's actual share of the total width, e.g. 300 of 1000 saves 0.3.
      propertySetter(tableModel.getColumn(0).width.toFloat() / tableModel.totalColumnWidth)
    }
  }
}
