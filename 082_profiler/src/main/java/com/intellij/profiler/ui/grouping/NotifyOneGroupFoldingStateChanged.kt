/*
 * Forwards a single group unchanged to the listener's one-group callback.
 */
package com.intellij.profiler.ui.grouping

internal suspend fun GroupingListener.notifyOneGroupFoldingStateChanged(group: FoldingNodesGroup<*>) {
  oneGroupFoldingStateChanged(group)
}
