/*
 * Opens the call tree's context menu on a popup-trigger click in the tree table: it maps the click
 * to a row, selects that row, logs the menu use and shows the popup at the click point.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.ui.components.JBTreeTable

import java.awt.Component
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.JTable
import javax.swing.JTree

class TreeTablePopupListener(private val treeTable: JBTreeTable,
                                                   private val parentComponent: MainCallTreeDataComponent,
                                                   private val callTreeComponent: CallTreeComponent) : MouseAdapter() {
  override fun mouseReleased(e: MouseEvent) = handlePopupMouseEvent(e)
  /**
   * Both press and release are handled because AWT platforms differ on which one is the popup
   * trigger.
   */
  override fun mousePressed(e: MouseEvent) = handlePopupMouseEvent(e)

  private fun handlePopupMouseEvent(e: MouseEvent) {
    if (!e.isPopupTrigger) return

    // A click on the table part takes the exact row, a click on the tree part the nearest row; any
    // other source gives -1.
    val row = when (e.source) {
      is JTable -> treeTable.table.rowAtPoint(e.point)
      is JTree -> treeTable.tree.getClosestRowForLocation(e.x, e.y)
      else -> -1
    }
    if (row < 0) return
    treeTable.tree.setSelectionRow(row)
    ProfilerUsageTriggerCollector.logSnapshotInteraction(
      parentComponent.project,
      ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_CONTEXT_MENU,
      callTreeComponent.componentId)

    callTreeComponent.popup.show(e.source as Component, e.x, e.y)
  }
}
