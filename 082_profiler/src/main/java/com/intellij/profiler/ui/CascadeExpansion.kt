/*
 * Auto-expands single-child chains in a JTree. When a node expands and has exactly one child, the
 * listener expands that child as well, which calls treeExpanded again and continues down the
 * chain. count caps the chain at MAX_EXPAND_SIZE steps and goes back to zero when the chain stops.
 * Setting the DISABLE_CASCADE client property to true turns cascading off.
 * expandPathsWithoutCascade sets it around its own expansions and restores the earlier value
 * afterwards.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.util.Key
import com.intellij.profiler.statistics.FusAwareTreeExpansionListener
import com.intellij.profiler.ui.treetable.TreeExpandedPaths
import com.intellij.ui.ClientProperty
import javax.swing.JTree
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import javax.swing.tree.TreePath

internal class CascadeExpansion(private val fusAwareListener: FusAwareTreeExpansionListener) : TreeExpansionListener {
  var count = 0

  override fun treeExpanded(event: TreeExpansionEvent) {
    fusAwareListener.treeExpanded(event)

    val path = event.path
    val node = path.lastPathComponent
    val tree = event.source as JTree
    val model = tree.model
    // Take A→B→C, where C has two children: expanding A moves count from 0 to 1 and expands B, B
    // moves it to 2 and expands C, and C fails the one-child test, so count resets to 0.
    if (count++ < MAX_EXPAND_SIZE && !ClientProperty.isTrue(tree, DISABLE_CASCADE) && model.getChildCount(node) == 1) {
      val node = model.getChild(node, 0)
      val childPath = path.pathByAddingChild(node)
      tree.expandPath(childPath)
    } else {
      count = 0
    }
  }

  override fun treeCollapsed(event: TreeExpansionEvent) = fusAwareListener.treeCollapsed(event)

  companion object {
    val DISABLE_CASCADE = Key.create<Boolean>("disable auto expanding one child path")

    const val MAX_EXPAND_SIZE = 100

    fun expandPathWithoutCascade(tree: JTree, path: TreePath) {
      expandPathsWithoutCascade(tree, listOf(path))
    }

    fun expandPathsWithoutCascade(tree: JTree, paths: Collection<TreePath>) {
      // Restores the earlier value rather than clearing it, so that a nested call does not
      // re-enable cascading while an outer call still has it disabled.
      val old = tree.getClientProperty(DISABLE_CASCADE)
      tree.putClientProperty(DISABLE_CASCADE, true)
      try {
        for (path in paths) {
          // Invalid paths lead to exceptions during path expanding: they shouldn't be silently ignored
          tree.expandPath(TreeExpandedPaths.requireExists(tree, path))
        }
      }
      finally {
        tree.putClientProperty(DISABLE_CASCADE, old)
      }
    }

  }
}
