/*
 * Shows a warning bar above a wrapped component when the tree selection is an event type whose
 * count info carries an exceeded-limit message. wrap places the bar north of the component.
 * updateForSelection is then called on each selection change. It hides the bar and shows it again
 * only when the new lead node has a message.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ultimate.jfr.jmc.EventTypeFolderNode
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBPanel

import java.awt.BorderLayout
import java.awt.FlowLayout

import javax.swing.JComponent
import javax.swing.event.TreeSelectionEvent

import org.jetbrains.annotations.Nls

internal class EventsCountExceededLimitComponent {
  private val limitExceededLabel = JBLabel()
  /**
   * Starts hidden, so nothing shows until a selection yields a message.
   */
  private val limitExceededPanel = JBPanel<JBPanel<*>>(FlowLayout(FlowLayout.LEFT)).apply {
    isVisible = false
    add(limitExceededLabel)
  }

  fun wrap(component: JComponent): JBPanel<JBPanel<*>> = JBPanel<JBPanel<*>>(BorderLayout()).apply {
    add(limitExceededPanel, BorderLayout.NORTH)
    add(component, BorderLayout.CENTER)
  }

  fun updateForSelection(selectionEvent: TreeSelectionEvent) {
    val component = selectionEvent.newLeadSelectionPath?.lastPathComponent

    with(limitExceededPanel) {
      // Hiding first means selecting a folder, or clearing the selection, removes a warning left
      // from an earlier selection.
      isVisible = false

      if (component is EventTypeFolderNode.EventTypeNode) {
        getLimitExceededText(component)?.let {
          limitExceededLabel.text = it
          isVisible = true
        }
      }
    }
  }

  /**
   * Returns null when there is no message, which leaves the bar hidden.
   */
  @Nls private fun getLimitExceededText(eventTypeNode: Any?): String? =
    if (eventTypeNode !is EventTypeFolderNode.EventTypeNode) {
      null
    }
    else {
      with(eventTypeNode.eventCountInfo) { eventsExceededLimitMessageOrNull }
    }
}
