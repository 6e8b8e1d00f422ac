package com.intellij.profiler.statistics

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_TREE_COLLAPSE
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_TREE_EXPAND
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logSnapshotInteraction
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import javax.swing.JTree
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener

/**
 * A [TreeExpansionListener] that can log `expand` and `collapse` actions when the user interacts with the expandable
 * nodes of the tree. Changes made under [underSuppressedExpansion] are ignored and not logged.
 */
internal class FusAwareTreeExpansionListener(
  private val project: Project,
  private val componentId: ProfilerTabComponentNameWithId
) : TreeExpansionListener {

  override fun treeExpanded(event: TreeExpansionEvent) {
    val tree = event.source as? JTree ?: return
    // Events fired inside underSuppressedExpansion are skipped, because bulk expansions are
    // already logged as one action.
    if (tree.getClientProperty(SUPPRESS_EXPANSION_LOGGING) == true) return
    logSnapshotInteraction(project, PROFILER_TREE_EXPAND, componentId)
  }

  override fun treeCollapsed(event: TreeExpansionEvent) {
    val tree = event.source as? JTree ?: return
    if (tree.getClientProperty(SUPPRESS_EXPANSION_LOGGING) == true) return
    logSnapshotInteraction(project, PROFILER_TREE_COLLAPSE, componentId)
  }

  companion object {
    private val SUPPRESS_EXPANSION_LOGGING = Key.create<Boolean>("do not record treeExpanded events")

    /**
     * Using a custom(!) client property on the tree, instruct the listener not to log the changes done under
     * this function.
     */
    fun <T> underSuppressedExpansion(tree: JTree, block: () -> T): T {
      // The flag is set on the tree itself, so it covers every listener attached to that tree.
      tree.putClientProperty(SUPPRESS_EXPANSION_LOGGING, true)
      try {
        return block()
      } finally {
        // This resets to false rather than the previous value, so nested calls end suppression
        // when the inner call returns.
        tree.putClientProperty(SUPPRESS_EXPANSION_LOGGING, false)
      }
    }
  }
}
