/*
 * Work-stack entry for merging a node's grouped children, where nextGroupedChild indexes into
 * groupedOriginal.
 */
package com.intellij.profiler

import com.intellij.profiler.api.BaseCallStackElement

internal data class MergeChildrenStackFrame(
  val node: MainCallTreeNode<BaseCallStackElement>,
  var nextGroupedChild: Int,
  // children to process
  val groupedOriginal: List<MainCallTreeNode<BaseCallStackElement>>)
