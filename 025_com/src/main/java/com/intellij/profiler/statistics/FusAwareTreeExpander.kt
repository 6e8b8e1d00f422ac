package com.intellij.profiler.statistics

import com.intellij.ide.DefaultTreeExpander
import javax.swing.JTree

/**
 * [JTree] needs to be configured with [FusAwareTreeExpansionListener] for this class to work
 */
open class FusAwareTreeExpander(tree: JTree) : DefaultTreeExpander(tree) {
  /**
   * Bulk expansion fires many events, so logging is suppressed to avoid recording each one as a
   * user action.
   */
  override fun expandAll(tree: JTree) {
    FusAwareTreeExpansionListener.underSuppressedExpansion(tree) {
      super.expandAll(tree)
    }
  }

  override fun collapseAll(tree: JTree, keepSelectionLevel: Int) {
    FusAwareTreeExpansionListener.underSuppressedExpansion(tree) {
      super.collapseAll(tree, keepSelectionLevel)
    }
  }
}
