/*
 * Coroutine body that refreshes the call tree after one folding group changes: it reports that the
 * node at path swapped its old children for the new ones, then sets that path's expansion to match
 * the group's folded state.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.ui.grouping.FoldingNodesGroup

import javax.swing.tree.TreePath

import kotlinx.coroutines.CoroutineScope

internal class OneGroupFoldingUpdate(
  private val model: MainCallTreeUIModel,
  private val path: TreePath,
  private val oldChildren: List<CallTreeNode<out BaseCallStackElement>>,
  private val newChildren: List<CallTreeNode<out BaseCallStackElement>>,
  private val group: FoldingNodesGroup<*>,
  private val renderer: CallUsageTreeCellRenderer) : suspend CoroutineScope.() -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    model.fireModelChanged(path, oldChildren.toTypedArray<Any>(), newChildren.toTypedArray<Any>())
    // An unfolded group is expanded and a folded one collapsed, so the row shows its new children
    // or hides them.
    if (!group.isFolded) {
      renderer.tree.expandPath(path)
    }
    else {
      renderer.tree.collapsePath(path)
    }
  }
}
