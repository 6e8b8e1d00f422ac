/*
 * Makes speed search in the events table match an event against every column's value, each turned
 * into a string (null as "null") and joined with ", ".
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.TableViewSpeedSearch
import com.intellij.ui.table.TableView

import org.openjdk.jmc.common.item.IItem

internal class EventsTableSpeedSearch(private val tableView: TableView<IItem>) : TableViewSpeedSearch<IItem>(tableView, null) {
  override fun getItemText(element: IItem): String {
    return tableView.listTableModel.columnInfos.joinToString(transform = { it.valueOf(element).toString() })
  }
}
