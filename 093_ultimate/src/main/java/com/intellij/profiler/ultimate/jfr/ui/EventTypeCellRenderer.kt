/*
 * Renders each row of the event type tree as the node's name, then two spaces, then its event
 * count in gray.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.ultimate.jfr.jmc.EventTypeFolderNode
import com.intellij.profiler.ultimate.jfr.jmc.EventTypeFolderNode.EventTypeNode
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleTextAttributes

import javax.swing.JTree

internal class EventTypeCellRenderer : ColoredTreeCellRenderer() {
    override fun customizeCellRenderer(
      tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean,
    ) {
        append(nodeName(value))
        append("  ")
        // The false argument marks the count as not being the row's main text.
        append(nodeCount(value), SimpleTextAttributes.GRAY_ATTRIBUTES, false)
    }

    companion object {
        /**
         * Folder nodes show their own name and type nodes show their event type's name. Any other
         * value falls back to toString.
         */
        @NlsSafe
        fun nodeName(node: Any?): String {
            return when (node) {
                is EventTypeFolderNode -> node.name
                is EventTypeNode -> node.type.name
                else -> node.toString()
            }
        }

        /**
         * Counts are formatted with the "auto" display setting. Any other value gets an empty
         * count, so its row ends with the two spaces.
         */
        @NlsSafe
        fun nodeCount(node: Any?): String {
            return when (node) {
                is EventTypeFolderNode -> node.count.displayUsing("auto")
                is EventTypeNode -> node.count.displayUsing("auto")
                else -> ""
            }
        }
    }
}
