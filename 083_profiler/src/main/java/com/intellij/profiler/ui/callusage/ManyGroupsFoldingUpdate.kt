/*
 * Coroutine body that refreshes the call tree after several folding groups change: it fires one
 * model change for the whole tree, then expands groups again in list order.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.ui.grouping.FoldingNodesGroup

import javax.swing.tree.TreePath

import kotlinx.coroutines.CoroutineScope

internal class ManyGroupsFoldingUpdate(
  private val model: MainCallTreeUIModel,
  private val groups: List<FoldingNodesGroup<*>>,
  private val renderer: CallUsageTreeCellRenderer) : suspend CoroutineScope.() -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    model.fireModelChanged()
    for (group in groups) {
      // Only top-level groups that are unfolded get re-expanded
      if (group.depth == 1 && !group.isFolded) {
        // The group is cast to a call tree node to get its path from the root; the cast throws for
        // a group that is not one.
        val path = TreePath(model.getPathFromRootToNode(group as CallTreeNode<*>).toTypedArray())
        renderer.tree.expandPath(path)
      }
    }
  }
}
