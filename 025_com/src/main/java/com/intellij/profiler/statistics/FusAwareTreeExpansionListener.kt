/*
 * Logs expand and collapse events of a profiler tree as snapshot interactions for a project and
 * component, unless a client property on the tree marks logging as suppressed.
 * underSuppressedExpansion sets that property around a block, so expansions made inside the block
 * are not logged. The listener must be registered on the tree for the flag to have any effect.
 */
package com.intellij.profiler.statistics

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logSnapshotInteraction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_TREE_COLLAPSE
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_TREE_EXPAND
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import javax.swing.JTree
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener

class FusAwareTreeExpansionListener(private val project: Project,
                                    private val componentId: ProfilerTabComponentNameWithId) : TreeExpansionListener {
  override fun treeExpanded(event: TreeExpansionEvent) {
    (event.source as? JTree)?.let {
      // The check uses != true so that an unset (null) property still logs.
      if (it.getClientProperty(SUPPRESS_EXPANSION_LOGGING) != true) {
        logSnapshotInteraction(project, PROFILER_TREE_EXPAND, componentId)
      }
    }
  }

  override fun treeCollapsed(event: TreeExpansionEvent) {
    (event.source as? JTree)?.let {
      if (it.getClientProperty(SUPPRESS_EXPANSION_LOGGING) != true) {
        logSnapshotInteraction(project, PROFILER_TREE_COLLAPSE, componentId)
      }
    }
  }

  companion object {
    private val SUPPRESS_EXPANSION_LOGGING = Key.create<Boolean>("do not record treeExpanded events")

    fun <T> underSuppressedExpansion(tree: JTree, block: () -> T) : T {
      tree.putClientProperty(SUPPRESS_EXPANSION_LOGGING, true)
      try {
        return block()
      } finally {
        // The reset happens in finally so that an exception in block does not leave logging
        // switched off for later expansions.
        tree.putClientProperty(SUPPRESS_EXPANSION_LOGGING, false)
      }
    }
  }
}
