/*
 * Collapses the event types tree through the statistics-aware expander, then expands its first
 * level again inside underSuppressedExpansion, so that the listener does not treat this follow-up
 * expansion as one of the user's own.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.statistics.FusAwareTreeExpander
import com.intellij.profiler.statistics.FusAwareTreeExpansionListener
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.tree.TreeUtil

import javax.swing.JTree

internal class EventTypesTreeExpander(eventTypesTree: Tree) : FusAwareTreeExpander(eventTypesTree) {
  override fun collapseAll(tree: JTree, keepSelectionLevel: Int) {
    super.collapseAll(tree, keepSelectionLevel)
    // keep the first level visible after collapsing
    FusAwareTreeExpansionListener.underSuppressedExpansion(tree) {
      TreeUtil.expand(tree, 1)
    }
  }
}
