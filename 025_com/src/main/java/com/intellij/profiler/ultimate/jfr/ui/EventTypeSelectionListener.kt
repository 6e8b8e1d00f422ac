/*
 * Rebuilds the events table whenever the selection in the event type tree changes. Each selected
 * node, whether a folder or a type, is expanded to its leaf event types. The stream of all events
 * is filtered to those types, and the columns are the filtered attributes that every selected type
 * shares. The exceeded-limit component is updated last, from the same selection event.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.openapi.project.Project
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

internal class EventTypeSelectionListener(private val tree: Tree,
                                                              private val project: Project,
                                                              private val eventTypesTreeModel: EventTypesTreeModel,
                                                              private val allEvents: StreamModel,
                                                              private val eventsListPanel: TableView<IItem>,
                                                              private val eventsCountExceededLimitComponent: EventsCountExceededLimitComponent) : TreeSelectionListener {
  override fun valueChanged(selectionEvent: TreeSelectionEvent) {
    // The cast requires every leaf that the tree model returns to be an event type node.
    val selectedTypes = tree
        .getSelectedNodes(Any::class.java, null)
        .flatMap { eventTypesTreeModel.getLeafs(it) }
        .map { (it as EventTypeFolderNode.EventTypeNode).type }

    val filteredEvents = allEvents.items
        .apply(getFilter(selectedTypes))
        .flatMap { it.toList() }

    // With nothing selected there are no columns, and this branch also avoids reduce, which throws
    // on an empty list.
    val commonAttributes = if (selectedTypes.isEmpty() ) {
      mutableListOf()
    }
    else {
      // The intersection keeps only the attributes that every selected type has; for example,
      // types with {a, b, c} and {b, c, d} give columns b and c.
      val attrs = selectedTypes.map { it.attributes.toSet() }.reduce(Set<IAttribute<*>>::intersect).filterMetaAttributes().toMutableList()
      // A selected folder mixes several event types, so the type becomes a column too
      if (tree.getSelectedNodes(Any::class.java, null).filterIsInstance<EventTypeFolderNode>().isNotEmpty()) {
        attrs.add(JfrAttributes.EVENT_TYPE)
      }
      attrs
    }

    val columns = commonAttributes
        .map(::createColumnInfo)
        .toTypedArray()

    // The -1 leaves no column selected for sorting.
    eventsListPanel.setModelAndUpdateColumns(ListTableModel(columns, filteredEvents, -1))
    eventsCountExceededLimitComponent.updateForSelection(selectionEvent)
  }
}
