/*
 * Keeps folding groups in insertion order for index access, and also indexes them by their start
 * node for direct lookup.
 */
package com.intellij.profiler.ui.grouping

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode

import java.util.IdentityHashMap

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
class NodeGroupRepository<Call : BaseCallStackElement> {
  private val groups = mutableListOf<FoldingNodesGroup<Call>>()
  /**
   * Identity keys mean a lookup matches only the very same node object, not an equal one.
   */
  private val root2GroupMap = IdentityHashMap<CallTreeNode<Call>, FoldingNodesGroup<Call>>()

  fun addGroup(group: FoldingNodesGroup<Call>) {
    groups += group
    // A later group with the same start replaces this map entry, but both stay in the list and in
    // size.
    root2GroupMap[group.groupStart] = group
  }

  fun groupStartingWithNode(node: CallTreeNode<out Call>): FoldingNodesGroup<Call>? {
    return root2GroupMap[node]
  }

  val size: Int
    get() = groups.size

  operator fun get(index: Int): FoldingNodesGroup<Call> {
    return groups[index]
  }
}
