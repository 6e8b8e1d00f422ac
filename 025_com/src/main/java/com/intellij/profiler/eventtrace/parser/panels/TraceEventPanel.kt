/*
 * Subclasses turn a ReloadResult into a view for a given filter and project, while any exception
 * can instead be shown as its stack trace in a read-only scroll pane marked EXCEPTION.
 */
package com.intellij.profiler.eventtrace.parser.panels

import com.intellij.execution.filters.Filter
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBScrollPane
import javax.swing.JComponent
import javax.swing.JTextArea

/** Makes the view of a parsed trace, or of the error that parsing it met. */
abstract class TraceEventPanel<T> {
  /**
   * Either field may be null, and the subclass chooses which one to show.
   */
  class ReloadResult<T>(val tree: T? = null, val exception: Exception? = null)

  class PanelWithStatus(val component: JComponent, val status: Status) {
    enum class Status { SUCCESS, EXCEPTION }
  }

  abstract fun getPanel(result: ReloadResult<T>, filter: Filter?, project: Project): PanelWithStatus

  fun getPanel(e: Exception): PanelWithStatus =
    PanelWithStatus(JBScrollPane(JTextArea(e.stackTraceToString()).apply { isEditable = false }), PanelWithStatus.Status.EXCEPTION)
}
