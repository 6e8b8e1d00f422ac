/*
 * A table of types whose row sorter keeps the default toggling for the panel's class column. Other
 * sortable columns get a cycle that starts descending and then flips, with the clicked column made
 * the primary key.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.ui.table.JBTable
import com.intellij.ui.table.TableView
import com.intellij.util.ui.ListTableModel

import javax.swing.RowSorter
import javax.swing.SortOrder
import javax.swing.table.TableModel
import javax.swing.table.TableRowSorter

class ClassHistogramTable(private val panel: ClassHistogramPanel, model: ListTableModel<MuiType>) : TableView<MuiType>(model) {

  override fun createRowSorter(model: TableModel?): TableRowSorter<TableModel> = object : JBTable.DefaultColumnInfoBasedRowSorter(model) {
    // Sort order cycle for non-class columns: unsorted -> descending -> ascending -> descending
    var nextKey = mapOf(SortOrder.UNSORTED to SortOrder.DESCENDING, SortOrder.DESCENDING to SortOrder.ASCENDING, SortOrder.ASCENDING to SortOrder.DESCENDING)

    override fun toggleSortOrder(column: Int) {
      if (column == panel.columns.indexOf(panel.classColumn)) {
        super.toggleSortOrder(column)
      }
      else if (isSortable(column)) {
        val newKeys = ArrayList(sortKeys)
        val key = newKeys.firstOrNull()
        // The old order counts only if this column is already the first key; e.g. clicking a
        // column while another one sorts gives UNSORTED, then DESCENDING.
        val oldKey = key.takeIf { column == it?.column }?.sortOrder ?: SortOrder.UNSORTED
        newKeys.removeIf(ClassHistogramPanelTableCreateRowSorterToggleSortOrderClosure1x1x1(column))
        val order = nextKey[oldKey] ?: throw IllegalStateException("Unknown sort key $oldKey")
        // Inserting at index 0 makes the clicked column the primary sort, with the remaining keys
        // behind it.
        newKeys.add(0, RowSorter.SortKey(column, order))
        sortKeys = newKeys
      }
    }
  }
}
