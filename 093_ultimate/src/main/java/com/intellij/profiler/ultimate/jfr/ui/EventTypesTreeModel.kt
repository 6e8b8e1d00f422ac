/*
 * Tree model over a given root in which only folder nodes have children, and any other node has
 * none.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ultimate.jfr.jmc.EventTypeFolderNode
import com.intellij.profiler.ultimate.jfr.jmc.EventTypeFolderNode.EventTypeNode
import com.intellij.ui.tree.BaseTreeModel

internal class EventTypesTreeModel(private val root: Any) : BaseTreeModel<Any>() {
    override fun getRoot(): Any = root

    @Suppress("UNCHECKED_CAST")
    override fun getChildren(parent: Any?): List<Any> {
        return (parent as? EventTypeFolderNode)?.children.orEmpty() as List<Any>
    }

    /**
     * Gathers event type nodes below a node, depth-first in child order. A value that is neither a
     * folder nor an EventTypeNode has no children and adds nothing.
     */
    fun getLeafs(node: Any): List<EventTypeNode> {
        return when {
            isLeaf(node) && node is EventTypeNode -> listOf(node)
            else -> getChildren(node).flatMap { getLeafs(it) }
        }
    }
}
