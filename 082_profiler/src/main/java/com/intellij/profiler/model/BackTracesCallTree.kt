package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

/**
 * The callers of one call, merged into one tree that grows from the call towards the roots.
 */
sealed class BackTracesCallTree<Call : BaseCallStackElement> : CallTree<Call> {
  data class NotRecursive<Call : BaseCallStackElement>(val root: CallTreeNode<Call>) : BackTracesCallTree<Call>()

  /**
   * A call that calls itself: its callers as seen from its outermost occurrences ([fromRoots]) and from each
   * occurrence with the time of the nested ones taken off ([fromLeafs]).
   */
  data class Recursive<Call : BaseCallStackElement>(
    val fromRoots: CallTreeNode<Call>,
    val fromLeafs: CallTreeNode<Call>
  ) : BackTracesCallTree<Call>()

  object Empty : BackTracesCallTree<BaseCallStackElement>()
}
