/*
 * A click anywhere on the header expands the event content and moves keyboard focus into the
 * expanded content.
 */
package com.intellij.profiler.ui.timeline

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

class HeaderClickExpander(private val controller: TimelinePanel.MyEventContentController) : MouseAdapter() {
  override fun mouseClicked(e: MouseEvent?) {
    controller.toggleExpand(true)
    controller.expandedContent.requestFocus()
  }
}
