/*
 * Rebuilds the events table each time the selection in the event type tree changes. It gathers the
 * leaf event types under all selected nodes and keeps only the recording's events of those types.
 * The columns come from the attributes that every selected type has.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ultimate.jfr.jmc.EventTypeFolderNode
import com.intellij.profiler.ultimate.jfr.jmc.StreamModel
import com.intellij.ui.table.TableView
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.ListTableModel
import javax.swing.event.TreeSelectionEvent
import javax.swing.event.TreeSelectionListener
import org.openjdk.jmc.common.item.IAttribute
import org.openjdk.jmc.common.item.IItem
import org.openjdk.jmc.flightrecorder.JfrAttributes

internal class EventTypeSelectionListener(
  private val tree: Tree,
  private val eventTypesTreeModel: EventTypesTreeModel,
  private val allEvents: StreamModel,
  private val eventsListPanel: TableView<IItem>
) : TreeSelectionListener {
  override fun valueChanged(event: TreeSelectionEvent?) {
    // Each selected node is expanded through getLeafs, and every leaf must be an EventTypeNode or
    // the cast throws.
    val selectedTypes = tree.getSelectedNodes(Any::class.java, null).flatMap {
      eventTypesTreeModel.getLeafs(it)
    }.map {
      (it as EventTypeFolderNode.EventTypeNode).type
    }
    // The filter built from the type list keeps matching items, and each matching iterable is
    // flattened into one list of events.
    val filteredEvents = allEvents.items.apply(selectedTypes.getFilter()).flatMap { it.toList() }
    val commonAttributes: List<IAttribute<*>> = when {
      // With nothing selected the table gets no columns.
      selectedTypes.isEmpty() -> mutableListOf()

      else -> {
        // Keeps only attributes present in every selected type: {startTime, duration, thread} and
        // {startTime, thread, stackTrace} leave {startTime, thread}, which filterMetaAttributes
        // then processes.
        val attributes = selectedTypes.map { it.attributes.toSet() }
          .reduce { acc, it -> acc.intersect(it) }
          .filterMetaAttributes()
          .toMutableList()
        // folder selections mix several event types, so show which type each row has
        if (tree.getSelectedNodes(Any::class.java, null).filterIsInstance<EventTypeFolderNode>().isNotEmpty()) {
          attributes.add(JfrAttributes.EVENT_TYPE)
        }
        attributes
      }
    }
    val columns = commonAttributes.map { it.createColumnInfo() }.toTypedArray()
    // The table model is replaced wholesale, so the columns and rows always match the current
    // selection.
    eventsListPanel.setModelAndUpdateColumns(ListTableModel(columns, filteredEvents))
  }
}
