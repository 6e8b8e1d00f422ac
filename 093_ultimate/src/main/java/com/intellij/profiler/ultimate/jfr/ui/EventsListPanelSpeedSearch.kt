/*
 * Makes speed search match an event by the text of all its columns, so typing any shown value
 * finds the row.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.TableViewSpeedSearch
import com.intellij.ui.table.TableView
import org.openjdk.jmc.common.item.IItem

class EventsListPanelSpeedSearch internal constructor(
  private val table: TableView<IItem>,
  superTable: TableView<IItem>
) : TableViewSpeedSearch<IItem>(superTable) {
  override fun getItemText(element: IItem): String? {
    // The columns come from table, while the search runs over superTable. Each value becomes a
    // string, so null reads as "null", and the strings are joined with ", ".
    return table.listTableModel.columnInfos.joinToString {
      "${it.valueOf(element)}"
    }
  }
}
