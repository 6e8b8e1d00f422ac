/*
 * Renders recent-snapshot tree rows as a name label plus a close icon. Left-clicking the close
 * icon removes that snapshot from the profile history. The close label is the only highlightable
 * component, and the base class's highlightedComponent decides both which close icon is drawn and
 * whether a click hits it.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.icons.AllIcons
import com.intellij.profiler.api.ProfileHistoryConfiguration
import com.intellij.profiler.api.ProfilerDumpDescriptor
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.treetable.MouseAwareTreeCellRendererPanel
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI

import java.awt.Component
import java.awt.event.MouseEvent

import javax.swing.JComponent
import javax.swing.JTree

class SnapshotRowRenderer(private val tree: WelcomeScreenPanel.MySnapshotTree) : MouseAwareTreeCellRendererPanel(tree) {
  val close = JBLabel(AllIcons.Actions.Close)
  val description = JBLabel()
  override fun getHighlightables() = highlighters
  val highlighters = arrayOf<JComponent>(close)

  init {
    layout = HorizontalLayout(8)
    isUpdateCursor = false

    add(description)
    description.border = JBUI.Borders.emptyLeft(8)
    add(close)

    close.toolTipText = profilerMessage("ui.profiler.welcome.screen.tooltips.close")
  }

  override fun getTreeCellRendererComponent(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean): Component {
    val descriptor = value as? ProfilerDumpDescriptor
    // A descriptor whose file is non-null but missing counts as absent, and its name is shown
    // disabled; a null descriptor or a null file counts as present.
    val absentFile = descriptor?.run {
      descriptor.file?.run { !exists() }
    } ?: false
    description.isEnabled = !absentFile

    // The panel is shared by all rows, so text and tooltip are cleared first; values that are not
    // descriptors stay blank.
    description.text = ""
    toolTipText = null

    // The close icon appears only on the selected row, and it uses the hovered variant (new UI or
    // dark grey) while it is the highlighted component.
    close.isVisible = selected
    val newUISelected = if (ExperimentalUI.isNewUI()) AllIcons.Actions.CloseHovered else (AllIcons.Actions.CloseDarkGrey)
    val icon = if (highlightedComponent == close) newUISelected else AllIcons.Actions.Close
    close.icon = icon

    value?.run {
      when (this) {
        is ProfilerDumpDescriptor -> {
          description.text = name
        }
      }
    }

    return this
  }

  override fun mousePressed(event: MouseEvent) {
    if (event.button == MouseEvent.BUTTON1 && highlightedComponent == close) {
      highlightedValue?.run {
        ProfilerUsageTriggerCollector.logWelcomePanelInteraction(tree.project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.HIDE_RECENT_CLICK)
        // highlightedValue must be a ProfilerDumpDescriptor; the entry is removed by its file,
        // then the tree is rebuilt and the click consumed.
        ProfileHistoryConfiguration.getInstance(tree.project).remove((this as ProfilerDumpDescriptor).file)
        tree.onUpdate()
        event.consume()
      }
    }
  }
}
