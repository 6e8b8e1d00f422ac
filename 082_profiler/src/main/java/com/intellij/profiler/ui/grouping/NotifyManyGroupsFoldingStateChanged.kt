/*
 * Forwards a batch of groups unchanged to the listener's many-groups callback.
 */
package com.intellij.profiler.ui.grouping

internal suspend fun GroupingListener.notifyManyGroupsFoldingStateChanged(groups: List<FoldingNodesGroup<*>>) {
  manyGroupsFoldingStateChanged(groups)
}
