package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

interface RichCallTreeModel<Call : BaseCallStackElement> : CallTree<Call> {
  val callTree: CallTreeNode<Call>
  fun isEmpty(): Boolean
  fun mergedBackTraceTree(
    call: Call
  ): BackTracesCallTree<Call>?

  fun getAllUsages(call: Call): List<CallWithValue<Call>>?
  fun mergedCallTree(call: Call): MergedCallTree<Call>?
  fun calleesList(
    node: CallTreeNode<out Call>
  ): CalleesListModel<Call, CalleesListItem<Call>>

  fun calleesList(
    call: Call
  ): CalleesListModel<Call, CalleesListItem<Call>>

  fun allCalleesList(): CalleesListModel<Call, CalleesListItem<Call>>

  fun subTree(node: CallTreeNode<out Call>): RichCallTreeModel<Call>
  /**
   * Path variants of subTree and excludeSubTree may return null, while the node variants always
   * return a model.
   */
  fun subTree(pathToNode: List<Call>): RichCallTreeModel<Call>?

  /**
   * Returns copy of the call tree model without the specified sub tree.
   */
  fun excludeSubTree(node: CallTreeNode<out Call>): RichCallTreeModel<Call>

  /**
   * Returns copy of the call tree model without the sub tree with the specified path.
   */
  fun excludeSubTree(pathToNode: List<Call>): RichCallTreeModel<Call>?

  fun excludeCall(call: Call): RichCallTreeModel<Call>
  /**
   * focusOnCall may return null, whereas excludeCall always returns a model.
   */
  fun focusOnCall(call: Call): RichCallTreeModel<Call>?
  fun recursionCount(node: CallTreeNode<out Call>): Int
}
