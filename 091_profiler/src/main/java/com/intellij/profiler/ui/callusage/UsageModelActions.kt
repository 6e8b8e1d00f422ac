/*
 * Folds and unfolds call tree paths in a JTree whose model must be a MainCallTreeUIModel. Each
 * action first snapshots the expanded paths under the target path and then asks the model for the
 * resulting path. If the model returns a different path instance, the saved paths are remapped
 * onto it with mergePaths, re-expanded, and the new path is selected. If the same instance comes
 * back, the tree is left unchanged.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.ui.CascadeExpansion
import com.intellij.profiler.ui.treetable.TreeExpandedPaths
import java.util.LinkedList
import javax.swing.JTree
import javax.swing.tree.TreePath

object UsageModelActions {

  fun fold(tree: JTree, path: TreePath) {
    val model = tree.model as MainCallTreeUIModel
    val foldedNode = model.getFoldedNode(path.lastPathComponent as CallTreeNode<BaseCallStackElement>)

    val state = TreeExpandedPaths.createOn(tree, path)
    // Adds the folded path itself to the snapshot when it is open, so it is re-expanded after the
    // fold.
    if (tree.isExpanded(path)) {
      state.with(path)
    }

    val folded = model.foldPath(path, foldedNode)
    if (folded !== path) {
      val paths = state.updateAny { mergePaths(it, folded) }.paths
      if (paths.size > 0) {
        CascadeExpansion.expandPathsWithoutCascade(tree, paths)
      }
      tree.selectionPath = folded
    }
  }

  fun unfold(tree: JTree, path: TreePath) {
    val state = TreeExpandedPaths.createOn(tree, path)
    // Opens the parent first so the unfolded result is reachable.
    CascadeExpansion.expandPathWithoutCascade(tree, path.parentPath)

    val unfolded = (tree.model as MainCallTreeUIModel).unfoldPath(path)
    if (unfolded !== path) {
      val paths = state.updateAny { mergePaths(it, unfolded) }.paths
      if (paths.size > 0) {
        CascadeExpansion.expandPathsWithoutCascade(tree, paths)
      }
      else {
        // With no saved expansion, the result's parent is still opened so the selected node is
        // visible.
        CascadeExpansion.expandPathWithoutCascade(tree, unfolded.parentPath)
      }
      tree.selectionPath = unfolded
    }
  }

  /**
   * Walks up head, collecting components until it meets tail's last node, then prepends all of
   * tail. For example, head A/B/C/D and tail X/C gives X/C/D. If head never contains that node,
   * the collected part is dropped and the result is tail alone.
   */
  private fun mergePaths(head: TreePath, tail: TreePath): TreePath {
    val path = LinkedList<Any>()
    var cur : TreePath? = head
    while (cur != null && cur.lastPathComponent != tail.lastPathComponent) {
      path.add(0, cur.lastPathComponent)
      cur = cur.parentPath
    }
    if (cur == null) {
      path.clear()
    }

    cur = tail
    while (cur != null) {
      path.add(0, cur.lastPathComponent)
      cur = cur.parentPath
    }

    return TreePath(path.toArray())
  }
}
