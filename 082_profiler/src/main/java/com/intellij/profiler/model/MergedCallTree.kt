/*
 * Holds the result of merging a call's tree occurrences: a single root without recursion, unfolded
 * and folded roots with a recursion count, or Empty.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

sealed class MergedCallTree<Call : BaseCallStackElement> : CallTree<Call> {
  data class NotRecursive<Call : BaseCallStackElement>(val root: CallTreeNode<Call>) : MergedCallTree<Call>()

  data class Recursive<Call : BaseCallStackElement>(
    val unfolded: CallTreeNode<Call>,
    val folded: CallTreeNode<Call>,
    val recursionCount: Int
  ) : MergedCallTree<Call>()

  object Empty : MergedCallTree<BaseCallStackElement>()
}
