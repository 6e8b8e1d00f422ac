/*
 * Shows a banner above a wrapped component when the selected event type went over its event limit.
 * wrap puts the hidden banner at the top of a new panel. updateForSelection, fed with tree
 * selection events, shows the banner only when the new lead selection is an event type node that
 * has a message.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ultimate.jfr.jmc.EventTypeFolderNode.EventTypeNode
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBPanel

import java.awt.BorderLayout
import java.awt.FlowLayout

import javax.swing.JComponent
import javax.swing.event.TreeSelectionEvent

import org.jetbrains.annotations.Nls

internal class EventsCountExceededLimitComponent {

  private val limitExceededLabel = JBLabel()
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
    // The banner is hidden first, so a folder, a cleared selection or a type within its limit
    // leaves no stale message.
    limitExceededPanel.isVisible = false

    if (component is EventTypeNode) {
      getLimitExceededText(component)?.let {
        limitExceededLabel.text = it
        limitExceededPanel.isVisible = true
      }
    }
  }

  @Nls
  private fun getLimitExceededText(eventTypeNode: Any?): String? {
    if (eventTypeNode !is EventTypeNode) {
      return null
    }

    return eventTypeNode.eventCountInfo.getEventsExceededLimitMessageOrNull()
  }
}
