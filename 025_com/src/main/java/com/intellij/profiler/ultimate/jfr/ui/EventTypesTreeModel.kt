/*
 * Gives a Swing tree a fixed root where only folder nodes have children, and collects every event
 * type leaf under a node.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ultimate.jfr.jmc.EventTypeFolderNode
import com.intellij.ui.tree.BaseTreeModel

internal class EventTypesTreeModel(private val root: Any) : BaseTreeModel<Any>() {
  override fun getChildren(parent: Any?): List<Any> {
    return (parent as? EventTypeFolderNode)?.children ?: emptyList()
  }

  override fun getRoot(): Any {
    return root
  }

  /**
   * Recurses through children; a leaf that is not an event type node has no children and so yields
   * an empty list.
   */
  fun getLeafs(node: Any): List<EventTypeFolderNode.EventTypeNode> =
    if (isLeaf(node) && node is EventTypeFolderNode.EventTypeNode) {
      listOf(node)
    }
    else {
      getChildren(node).flatMap { getLeafs(it) }
    }
}
