package com.intellij.profiler.ui

import javax.swing.JTree
import javax.swing.tree.TreePath

/**
 * Opens the tree down to the node that [path] ends at, without the cascade that opens its one-child chains, so that
 * the node's row can be selected.
 */
internal class FocusExpansion(private val tree: JTree, private val path: TreePath) : () -> Unit {
  override fun invoke() {
    path.parentPath?.let { CascadeExpansion.expandPathWithoutCascade(tree, it) }
  }
}
