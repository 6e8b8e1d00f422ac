package com.intellij.profiler.ui.grouping

import kotlinx.coroutines.CoroutineScope

/** The queued body of [GroupingController.invokeAfterGroupingFinished]: runs the block once earlier grouping work is done. */
internal class AfterGroupingFinishedTask(private val block: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = invokeAfterGroupingFinished(block)
}

/** Tells one listener that one group was folded or unfolded. */
internal class NotifyGroupFoldingStateChanged(
  private val listener: GroupingListener,
  private val group: FoldingNodesGroup<*>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = listener.notifyOneGroupFoldingStateChanged(group)
}

/** Tells one listener that several groups were folded or unfolded. */
internal class NotifyGroupsFoldingStateChanged(
  private val listener: GroupingListener,
  private val groups: List<FoldingNodesGroup<*>>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = listener.notifyManyGroupsFoldingStateChanged(groups)
}
