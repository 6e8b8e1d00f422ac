/*
 * Renders object tree rows in one reused panel that holds a SimpleColoredComponent and an
 * ActionLink side by side. A row wrapping a MyLink fills only the link. Any other row fills the
 * colored text from the panel's createTextFragments. The mouse-aware base class finds the hovered
 * link through getHighlightables and isHighlightEnabled. mouseClicked then deactivates that link
 * and runs its action once.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ui.treetable.MouseAwareTreeCellRendererPanel
import com.intellij.profiler.ultimate.hprof.ui.ObjectViewPanel.MyLink
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.speedSearch.SpeedSearchUtil.applySpeedSearchHighlighting
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBUI.CurrentTheme.Link
import com.intellij.util.ui.UIUtil.getLabelDisabledForeground
import com.intellij.util.ui.UIUtil.getTableForeground
import com.intellij.util.ui.UIUtil.getTableSelectionBackground
import com.intellij.util.ui.UIUtil.getTreeSelectionForeground
import java.awt.Component
import java.awt.event.MouseEvent
import javax.swing.JTree

class ObjectTreeCellRenderer(private val panel: ObjectViewPanel<*, *>, tree: Tree) : MouseAwareTreeCellRendererPanel(tree) {
  private val coloredComponent = SimpleColoredComponent()
  private val actionLink = ActionLink()

  init {
    // A zero gap keeps the text and the link flush, and only one of them has content for a given
    // row.
    layout = HorizontalLayout(0)
    add(coloredComponent)
    add(actionLink)
  }

  override fun getTreeCellRendererComponent(tree: JTree?,
                                            value: Any?,
                                            selected: Boolean,
                                            expanded: Boolean,
                                            leaf: Boolean,
                                            row: Int,
                                            hasFocus: Boolean): Component {
    // The same component paints every row, so both parts are cleared first; without this a
    // previous row's text or link would remain.
    coloredComponent.clear()
    actionLink.text = ""
    background = if (selected) getTableSelectionBackground(hasFocus) else tree?.background

    // Selection colors apply only when the table has focus; a selected row in an unfocused table
    // keeps the normal attributes.
    val selectedAndFocus = selected && panel.table.hasFocus()
    // Null unless the row is a Wrapper whose value is a MyLink.
    val l = (value as? ObjectTreeTableModel.Wrapper)?.value as? MyLink

    if (l != null) {
      actionLink.text = l.text
      actionLink.foreground = when {
        // A focused selection uses the table's selection foreground; otherwise an active link gets
        // the enabled link color and an inactive one the disabled label color.
        l.active || selectedAndFocus -> if (selectedAndFocus) getTableForeground(selected, hasFocus) else Link.Foreground.ENABLED
        else -> getLabelDisabledForeground()
      }
      // Shows the hover look only when the base class has this link highlighted on this very row.
      actionLink.model.isRollover = (highlightedComponent === actionLink && highlightedRow == row)
    }
    else {
      // If building the fragments throws, the row keeps what was appended before the failure and
      // gets no speed-search highlighting.
      try {
        with(panel) { value.createTextFragments() }.forEach {
          val foreground = getTreeSelectionForeground(selectedAndFocus)
          // Under focused selection each fragment keeps its style but takes the selection
          // foreground, so it stays readable on the selection background.
          coloredComponent.append(
            it.text,
            if (selectedAndFocus) SimpleTextAttributes(it.attributes.style, foreground) else it.attributes
          )
        }

        applySpeedSearchHighlighting(panel.table.tree, coloredComponent, false, selected)
      }
      catch (ignore: Exception) {
      }
    }
    return this
  }

  override fun getHighlightables(): Array<ActionLink> {
    return highlighters
  }

  override fun isHighlightEnabled(row: Int, value: Any?): Boolean {
    // Plain let, not ?.let, so a null value yields false; only active links can be hovered.
    return (value as? ObjectTreeTableModel.Wrapper)?.value.let { it is MyLink && it.active}
  }

  override fun mouseClicked(event: MouseEvent?) {
    // Relies on clicks arriving only for a hovered, active link row; any other row makes these
    // casts throw.
    val l = highlightedValue as ObjectTreeTableModel.Wrapper
    val link = (l.value as MyLink)
    assert(link.active) { "Disabled link clicked" }
    // Deactivating before the action runs makes the link paint as disabled, and the link can no
    // longer be hovered or clicked again.
    link.active = false
    link.action.invoke()
  }

  private val highlighters = arrayOf(actionLink)
}
