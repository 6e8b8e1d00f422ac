package com.intellij.profiler.ui

import com.intellij.ui.table.TableView
import javax.swing.event.ChangeEvent

/**
 * A table whose column widths follow its proportion rule at each layout; a width the user drags is
 * handed to the rule to keep.
 */
open class CustomColumnWidthTableView<Item> : TableView<Item>() {
  open fun getProportionRule(): TableRowsProportionRule = TableRowsProportionRule.Equal

  override fun doLayout() {
    getProportionRule().adjust(this, columnModel)
    super.doLayout()
  }

  override fun columnMarginChanged(e: ChangeEvent) {
    super.columnMarginChanged(e)
    if (tableHeader?.resizingColumn != null) {
      getProportionRule().save(columnModel)
    }
  }
}
