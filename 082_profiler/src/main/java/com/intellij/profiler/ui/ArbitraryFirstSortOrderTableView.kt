/*
 * Gives some table columns a sort order that starts descending on the first click and then
 * alternates. The column's info class is passed to the constructor's predicate to pick those
 * columns, and every other column keeps the standard toggle. Rows use the equal proportion rule.
 */
package com.intellij.profiler.ui

import com.intellij.ui.table.JBTable
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import javax.swing.RowSorter
import javax.swing.SortOrder
import javax.swing.table.TableModel
import javax.swing.table.TableRowSorter

open class ArbitraryFirstSortOrderTableView<Item>(val columnHasDescendingSortFirst: (Class<out ColumnInfo<*, *>>) -> Boolean) : CustomColumnWidthTableView<Item>() {
  override fun getProportionRule(): TableRowsProportionRule = TableRowsProportionRule.Equal

  override fun createRowSorter(model: TableModel?): TableRowSorter<TableModel> =
    object : JBTable.DefaultColumnInfoBasedRowSorter(model) {
      // Cycle of sort orders. It never returns to UNSORTED, so a chosen column can't be unsorted
      // by clicking it.
      val nextKey = mapOf(SortOrder.UNSORTED to SortOrder.DESCENDING,
                          SortOrder.DESCENDING to SortOrder.ASCENDING,
                          SortOrder.ASCENDING to SortOrder.DESCENDING)

    override fun toggleSortOrder(index: Int) {
      if (model is ListTableModel<*> && columnHasDescendingSortFirst(model.columnInfos[index].javaClass)) {
        val keys = ArrayList(sortKeys)
        // The current order counts only when the clicked column is the primary key. With keys [2
        // ASC, 0 DESC], clicking column 0 reads UNSORTED, so the keys become [0 DESC, 2 ASC].
        val currentSortOrder = keys.firstOrNull()?.takeIf { index == it.column }?.sortOrder ?: SortOrder.UNSORTED
        keys.removeIf { it.column == index }
        keys.add(0, RowSorter.SortKey(index, nextKey[currentSortOrder] ?: error("Unknown sort key $currentSortOrder")))

        setSortKeys(keys)
      }
      else { // follow the standard toggle rule
        super.toggleSortOrder(index)
      }
    }
  }
}
