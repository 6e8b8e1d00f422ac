/*
 * Renders process tree rows with one reused panel: a description label followed, 5 px apart, by a
 * "current" marker drawn in the context-help color. MyProcess rows show their display name, and
 * the marker when isCurrentProcess holds; any other value shows its toString text without the
 * marker.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.profiler.ui.treetable.MouseAwareTreeCellRendererPanel
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.components.panels.Wrapper
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.UIUtil

import java.awt.BorderLayout
import java.awt.Component

import javax.swing.JComponent
import javax.swing.JTree

class ProcessRowRenderer(tree: Tree) : MouseAwareTreeCellRendererPanel(tree) {
  val wrapper: JComponent
  val description = JBLabel()
  val current = JBLabel(profilerMessage("ui.profiler.welcome.screen.processes.current"))

  init {
    layout = BorderLayout()
    isUpdateCursor = false
    wrapper = Wrapper(HorizontalLayout(5))

    wrapper.add(description)
    wrapper.add(current)
    current.foreground = UIUtil.getContextHelpForeground()

    add(wrapper)
  }

  override fun getTreeCellRendererComponent(tree: JTree,
                                            value: Any?,
                                            selected: Boolean,
                                            expanded: Boolean,
                                            leaf: Boolean,
                                            row: Int,
                                            hasFocus: Boolean): Component {
    // The same panel is returned for every row, so the icon, text and marker visibility are reset
    // on each call to keep one row's state from leaking into the next.
    description.icon = null
    val process = value as? MyProcess
    process?.run {
      description.text = displayName
      // Shown only for the current process; other values hide the marker.
      current.isVisible = isCurrentProcess
    } ?: run {
      // A null value shows the text "null", since Kotlin's toString on a null reference returns
      // that.
      description.text = value.toString()
      current.isVisible = false
    }

    return this
  }

  /**
   * No child components are reported as highlightables, unlike the close label in
   * SnapshotRowRenderer.
   */
  override fun getHighlightables() = emptyArray<JComponent>()
}
