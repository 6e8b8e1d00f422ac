package com.intellij.profiler.ui.grouping

import com.intellij.profiler.MainCallTreeNode
import com.intellij.profiler.api.BaseCallStackElement

import org.jetbrains.annotations.ApiStatus

/**
 * Deprecated and NonExtendable, so outside code should neither implement nor rely on it; grouping
 * goes through FlameGraphNodesGrouper extensions.
 */
@Deprecated("This interface is unusable. To support grouping, please implement an extension for FlameGraphNodesGrouper.")
@ApiStatus.NonExtendable
interface GroupingRule<Call : BaseCallStackElement> {
  /**
   * Groups nodes starting with a node passed as a parameter.
   * Returns the created group if the rule applies to a particular node,
   * null otherwise.
   *
   * The group starting with the node passed as a parameter should cover
   * the biggest possible range covered by this rule,
   * e.g. range `main → foo → bar → foo`
   * (starting with the FIRST foo)
   * should be converted to the interval `main → foo → [bar → foo]`
   * (starting with the LAST foo),
   * so, the subsequent runs of this rule cannot find a new group to create.
   * In other words, the rule SHOULD NOT create adjacent groups.
   */
  fun createGroupStartingWith(node: MainCallTreeNode<Call>): FoldingNodesGroup<Call>?
}
