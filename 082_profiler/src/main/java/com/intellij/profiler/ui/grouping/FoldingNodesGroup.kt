/*
 * Represents a chain of call tree nodes, from one start node down to a set of end nodes, as a
 * single node that reuses the start node's call, value, depth, parent and children. The node count
 * and both label texts are fixed when the group is built. The folded flag is the only state that
 * changes afterwards, and it chooses which label is shown.
 */
package com.intellij.profiler.ui.grouping

import com.intellij.profiler.MainCallTreeNode
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CallWithValue
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import org.jetbrains.annotations.ApiStatus

/**
 * When groupEnd is empty, maxDepth falls back to the start node's depth.
 */
@ApiStatus.Experimental
class FoldingNodesGroup<Call : BaseCallStackElement>(
  val groupStart: MainCallTreeNode<Call>,
  val groupEnd: List<MainCallTreeNode<Call>>,
  val maxDepth: Int = groupEnd.maxOfOrNull { it.depth } ?: groupStart.depth,
) : MainCallTreeNode<Call>(
  groupStart.data?.call,
  groupStart.data?.value ?: 0L,
  groupStart.depth,
  groupStart.parent,
) {
  var isFolded: Boolean = true

  // Computed once at construction, so later changes to the tree do not update it; the count
  // includes the start node.
  val size: Int = nodes().count()

  // size - 1 leaves out the start node, so a start with three nodes below it gives 3.
  var expandLabelText: String = commonProfilerMessage("ui.default.expand.label.text", size - 1)

  var collapseLabelText: String = commonProfilerMessage("ui.default.collapse.label.text")

  // Throws if the start node has no data.
  override val data: CallWithValue<Call>
    get() = groupStart.data!!

  override val children: List<MainCallTreeNode<Call>>
    get() = groupStart.children

  // Counts levels inclusively, so start depth 2 and maxDepth 5 give 4.
  val length: Int
    get() = maxDepth - groupStart.depth + 1

  val labelText: String
    get() = if (isFolded) expandLabelText else collapseLabelText

  // Breadth-first walk from the group start that does not descend below the group end nodes.
  fun nodes(): JBIterable<CallTreeNode<Call>> {
    return JBTreeTraverser<CallTreeNode<Call>> {
      // End nodes are still visited, but their children are not.
      if (it in groupEnd) emptyList() else it.children
    }.withRoot(groupStart).bfsTraversal()
  }
}
