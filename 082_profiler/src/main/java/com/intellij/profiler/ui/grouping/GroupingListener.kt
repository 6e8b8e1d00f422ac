/*
 * Callback contract for reacting to folding-state changes of node groups, one or many at a time.
 */
package com.intellij.profiler.ui.grouping

import com.intellij.profiler.MainCallTreeNode

internal interface GroupingListener {
  fun currentRoot(): MainCallTreeNode<*>?

  suspend fun oneGroupFoldingStateChanged(group: FoldingNodesGroup<*>)

  suspend fun manyGroupsFoldingStateChanged(groups: List<FoldingNodesGroup<*>>)
}
