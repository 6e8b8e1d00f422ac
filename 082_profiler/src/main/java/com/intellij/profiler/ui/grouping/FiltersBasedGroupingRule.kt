/*
 * Folds the subtree under a filtered call when no node below it is itself filtered. A
 * breadth-first walk collects leaves as the group ends and gives up as soon as any node has a
 * filtered child. A filtered start node with no children forms no group.
 */
package com.intellij.profiler.ui.grouping

import com.intellij.profiler.MainCallTreeNode
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CallTreeFilterProvider

class FiltersBasedGroupingRule<Call : BaseCallStackElement> : GroupingRule<Call> {
  override fun createGroupStartingWith(node: MainCallTreeNode<Call>): FoldingNodesGroup<Call>? {
    if (!node.data?.call.isFilterCall()) {
      return null
    }
    // The start node's own children are checked too, so a filtered call directly under it cancels
    // the group.
    val queue = ArrayDeque<MainCallTreeNode<Call>>()
    val endNodes = mutableListOf<MainCallTreeNode<Call>>()
    queue.add(node)
    while (queue.isNotEmpty()) {
      val current = queue.removeFirst()
      if (current.children.isEmpty()) {
        endNodes.add(current)
        continue
      }
      if (current.children.any { it.data?.call.isFilterCall() }) {
        return null
      }
      queue.addAll(current.children)
    }
    if (endNodes.any { it.children.isNotEmpty() }) {
      return null
    }
    if (endNodes.isEmpty() || (endNodes.size == 1 && endNodes.first() === node)) {
      return null
    }
    return FoldingNodesGroup(node, groupEnd = endNodes)
  }

  private fun BaseCallStackElement?.isFilterCall() =
    this !== null && CallTreeFilterProvider.isFiltered(this)
}
