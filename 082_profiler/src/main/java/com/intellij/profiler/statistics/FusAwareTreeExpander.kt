package com.intellij.profiler.statistics

import com.intellij.ide.DefaultTreeExpander
import javax.swing.JTree

/**
 * A [DefaultTreeExpander] that suppresses per-node expansion logging while expanding or collapsing the whole tree.
 */
internal open class FusAwareTreeExpander(tree: JTree) : DefaultTreeExpander(tree) {
  /**
   * Without suppression, every node opened by expand all would be logged as a separate user
   * expansion.
   */
  override fun expandAll(tree: JTree) = FusAwareTreeExpansionListener.underSuppressedExpansion(tree) {
    super.expandAll(tree)
  }

  override fun collapseAll(tree: JTree, keepSelectionLevel: Int) = FusAwareTreeExpansionListener.underSuppressedExpansion(tree) {
    super.collapseAll(tree, keepSelectionLevel)
  }
}
