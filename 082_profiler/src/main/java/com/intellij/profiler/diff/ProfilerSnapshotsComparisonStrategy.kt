package com.intellij.profiler.diff

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode

/**
 * How two call trees of one thread are compared: the result is the tree of their differences.
 */
interface ProfilerSnapshotsComparisonStrategy<Call : BaseCallStackElement> {
  fun getDiff(firstTree: CallTreeNode<Call>, secondTree: CallTreeNode<Call>, progressIndicator: ProgressIndicator): CallTreeNode<Call>
}
