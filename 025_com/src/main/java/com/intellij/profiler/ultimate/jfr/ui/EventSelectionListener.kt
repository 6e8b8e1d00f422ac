/*
 * Keeps the event details in step with the selected row of the events table. Once a selection
 * settles, the listener fills the properties table with each attribute that passes
 * filterMetaAttributes, paired with its value, and fills the stack trace list with the event's
 * frames. With no selection both views are cleared, so details of an earlier event never stay on
 * screen.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.ui.CollectionListModel
import com.intellij.ui.components.JBList
import com.intellij.ui.table.TableView
import com.intellij.util.ui.ListTableModel
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.common.IMCStackTrace
import org.openjdk.jmc.common.item.IAttribute
import org.openjdk.jmc.common.item.IItem
import org.openjdk.jmc.common.item.IMemberAccessor
import org.openjdk.jmc.flightrecorder.JfrAttributes

internal class EventSelectionListener(private val eventsTable: TableView<IItem>,
                                                              private val eventProperties: TableView<Pair<IAttribute<*>, Any>>,
                                                              private val fieldColumn: FieldColumn,
                                                              private val valueColumn: ValueColumn,
                                                              private val eventStackTrace: JBList<IMCFrame>) : ListSelectionListener {
  override fun valueChanged(event: ListSelectionEvent?) {
    // Skips the intermediate events fired while the selection is still changing; the event itself
    // must not be null.
    if (event?.valueIsAdjusting!!) return

    val item: IItem? = eventsTable.selectedObject
    if (item != null) {
      @Suppress("UNCHECKED_CAST")
      val properties: List<Pair<IAttribute<in Any>, Any>> = item.type.attributes
          .filterMetaAttributes()
          .map { it to (it.getAccessor(item.type) as IMemberAccessor<Any, Any>).getMember(item) }
      // A type with no stack trace attribute has no accessor, so it ends with an empty frame list.
      val stackTrace: IMCStackTrace? = JfrAttributes.EVENT_STACKTRACE.getAccessor(item.type)?.getMember(item)
      val stackFrames = stackTrace?.frames ?: listOf()
      // Both branches rebuild the model with the same field and value columns, so the column
      // layout stays the same whether or not a row is selected.
      eventProperties.setModelAndUpdateColumns(ListTableModel(arrayOf(fieldColumn, valueColumn), properties))
      eventStackTrace.model = CollectionListModel(stackFrames)
    }
    else {
      eventProperties.setModelAndUpdateColumns(ListTableModel(arrayOf(fieldColumn, valueColumn), emptyList()))
      eventStackTrace.model = CollectionListModel(*arrayOf<IMCFrame>())
    }
  }
}
