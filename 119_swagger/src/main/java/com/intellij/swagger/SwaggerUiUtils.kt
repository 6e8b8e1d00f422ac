/*
 * Adds a row to a table and starts editing its first cell.
 */
package com.intellij.swagger

import com.intellij.ui.TableUtil
import com.intellij.ui.table.TableView
import com.intellij.util.ui.ListTableModel

import javax.swing.SwingUtilities

fun <T> TableView<T>.addItem(listModel: ListTableModel<T>, emptyItem: T) {
    // Ends any edit in progress so its value is committed before the model changes.
    stopEditing()
    listModel.addRow(emptyItem)
    val lastIndex = listModel.rowCount - 1
    setRowSelectionInterval(lastIndex, lastIndex)

    // Deferred to a later event-queue pass so scrolling and editing act on the table after it has
    // processed the new row.
    SwingUtilities.invokeLater {
        TableUtil.scrollSelectionToVisible(this)
        TableUtil.editCellAt(this, lastIndex, 0)
    }
}
