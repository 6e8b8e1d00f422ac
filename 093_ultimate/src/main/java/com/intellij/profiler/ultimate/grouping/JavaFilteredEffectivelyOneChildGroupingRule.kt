/*
 * Folds chains of calls into a group only while each node falls into the same Java rule group as
 * the node the group starts from. createGroupStartingWith stores the start node's rule index in
 * lastRootRuleIdx, and sameGroup compares later nodes against that stored index rather than
 * against its root argument.
 */
package com.intellij.profiler.ultimate.grouping

import com.intellij.profiler.MainCallTreeNode
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.NameBasedFilterProvider
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CallWithValue
import com.intellij.profiler.ui.grouping.EffectivelyOneChildGroupingRule
import com.intellij.profiler.ui.grouping.FoldingNodesGroup
import com.intellij.profiler.ultimate.settings.JavaRuleManager
import java.util.regex.Pattern

/**
 * [EffectivelyOneChildGroupingRule] that only groups nodes matching the same Java filter rule group.
 */
class JavaFilteredEffectivelyOneChildGroupingRule<Call : BaseCallStackElement>(fraction: Double = 0.99, minGroupLength: Int = 3)
  : EffectivelyOneChildGroupingRule<Call>(fraction, minGroupLength) {

  /**
   * Patterns are compiled once, on first use, and the outer list keeps the order of
   * JavaRuleManager's rules.
   */
  private val javaRules: List<List<Pattern>> by lazy {
    JavaRuleManager.getInstance().rules.map { rules -> rules.rules.map { NameBasedFilterProvider.compile(it) } }
  }
  private var lastRootRuleIdx = -1

  override fun createGroupStartingWith(node: MainCallTreeNode<Call>): FoldingNodesGroup<Call>? {
    lastRootRuleIdx = findRuleIdx(node)
    return super.createGroupStartingWith(node)
  }

  override fun sameGroup(root: CallTreeNode<out Call>, node: CallTreeNode<out Call>): Boolean {
    return findRuleIdx(node) == lastRootRuleIdx
  }

  /**
   * Returns the index of the first rule group that has a pattern matching the whole full name, or
   * -1 when the node has no data or nothing matches. Two unmatched nodes therefore count as the
   * same group.
   */
  private fun findRuleIdx(node: CallTreeNode<out Call>): Int {
    val data: CallWithValue<Call>? = node.data
    val nodeString = data?.call?.fullName() ?: return -1
    return javaRules.indexOfFirst { rules -> rules.any { it.matcher(nodeString).matches() } }
  }
}
