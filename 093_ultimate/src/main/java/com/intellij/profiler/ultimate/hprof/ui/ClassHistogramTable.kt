/*
 * Table of the class histogram: its rows are the snapshot's types and its columns the panel's,
 * first sorted by shallow size descending, with a fixed row height and a custom first-column
 * proportion.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ui.ArbitraryFirstSortOrderTableView
import com.intellij.profiler.ui.TableRowsProportionRule
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.api.collectTypes
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import javax.swing.SortOrder

class ClassHistogramTable(panel: ClassHistogramPanel<*, *>,
                                      sortKeyFunction: (Class<out ColumnInfo<*, *>>) -> Boolean) : ArbitraryFirstSortOrderTableView<MuiType>(sortKeyFunction) {
  /**
   * Created once and returned on each getProportionRule call, with 0.15 as the first column's
   * share.
   */
  private val proportionRule = TableRowsProportionRule.CustomFirst(0.15f)

  init {
    model = ListTableModel(
      panel.columns,
      panel.snapshot.collectTypes(),
      panel.columns.indexOf(panel.shallowSizeColumn),
      SortOrder.DESCENDING
    )
  }

  override fun getProportionRule(): TableRowsProportionRule = proportionRule
  override fun getRowHeight(): Int = ClassHistogramPanel.ROW_HEIGHT
}
