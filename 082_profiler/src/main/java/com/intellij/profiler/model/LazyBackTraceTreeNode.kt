/*
 * Builds a back-trace tree on demand. Each node keeps the stacks that pass through it. Its
 * children group those stacks' current frames by call, and each child receives the parents of its
 * group's stacks.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

internal class LazyBackTraceTreeNode<Call : BaseCallStackElement, Stack : BackStack<Call, Stack>>(override val data: CallWithValue<Call>,
                                                                                                 override val depth: Int,
                                                                                                 private val backStacks: List<Stack>,
                                                                                                 override val parent: CallTreeNode<Call>? = null) : LazyCallTreeNode<Call>() {

  override fun calculateChildren(): List<LazyBackTraceTreeNode<Call, Stack>> {
    // Stacks whose current node carries no data end here and produce no child.
    val children = backStacks
      .filter { it.node.data != null }

    if (children.isEmpty()) {
      return emptyList()
    }

    // For example, three stacks at A, A and B give children A and B. Each group's value comes from
    // combineBackStacks, and children are sorted with the highest value first.
    return children
      .groupBy { it.node.data!!.call }
      .map { (call, children) ->
        LazyBackTraceTreeNode(combineBackStacks(call, children), depth + 1, children.mapNotNull { it.parent }, this)
      }
      .sortedByDescending { it.data.value }
  }

}
