/*
 * Renders each event type tree row as the node's name, two spaces, then its count in gray. Folder
 * nodes and event type nodes are handled alike. Any other value shows its toString with an empty
 * count. The companion functions hold these text rules and can be called without a renderer
 * instance.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.ultimate.jfr.jmc.EventTypeFolderNode
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleTextAttributes

import javax.swing.JTree

import org.openjdk.jmc.common.IDisplayable

internal class EventTypeCellRenderer : ColoredTreeCellRenderer() {
  override fun customizeCellRenderer(
    tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean
  ) {
    append(nodeName(value))
    append("  ")
    // The count goes through the gray attributes, so it reads as secondary to the name; an empty
    // count from an unknown node still appends harmlessly.
    append(nodeCount(value), SimpleTextAttributes.GRAY_ATTRIBUTES, false)
  }

  companion object {
    @NlsSafe
    fun nodeName(node: Any?): String = when (node) {
      is EventTypeFolderNode -> node.name
      is EventTypeFolderNode.EventTypeNode -> node.type.name
      else -> node.toString()
    }

    @NlsSafe
    fun nodeCount(node: Any?): String = when (node) {
      is EventTypeFolderNode -> node.count.displayUsing(IDisplayable.AUTO)
      is EventTypeFolderNode.EventTypeNode -> node.count.displayUsing(IDisplayable.AUTO)
      else -> ""
    }
  }
}
