/*
 * Folds a chain of call tree nodes in which each step descends into the first child holding at
 * least a given fraction of its parent's value. Starting from a node, the chain follows such
 * dominant children while the overridable sameGroup hook agrees. A group is reported only if the
 * chain spans enough levels.
 */
package com.intellij.profiler.ui.grouping

import com.intellij.profiler.MainCallTreeNode
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode

open class EffectivelyOneChildGroupingRule<Call : BaseCallStackElement> protected constructor(
  val fraction: Double,
  private val minGroupLength: Int,
  private val getFractionOfParentCall: (CallTreeNode<out Call>) -> Double = { fractionOfParent(it) },
) : GroupingRule<Call> {
  companion object {
    fun <Call : BaseCallStackElement> create(fraction: Double = 0.99, minGroupLength: Int = 3) =
      EffectivelyOneChildGroupingRule<Call>(fraction, minGroupLength)

    // a node without a parent value is compared against Long.MAX_VALUE
    private fun <Call : BaseCallStackElement> fractionOfParent(it: CallTreeNode<out Call>): Double {
      val parentValue = it.parent?.data?.value ?: Long.MAX_VALUE
      return it.data!!.value.toDouble() / parentValue
    }
  }

  override fun createGroupStartingWith(node: MainCallTreeNode<Call>): FoldingNodesGroup<Call>? {
    if (node.data == null) {
      return null
    }
    var currentNode = node
    while (true) {
      // The first child meeting the threshold wins: for example, a parent of 1000 with a child of
      // 995 gives 0.995, which passes the default 0.99.
      val singleChild = currentNode.children.firstOrNull { child ->
        getFractionOfParentCall(child) >= fraction
      } ?: break
      if (sameGroup(node, singleChild)) {
        currentNode = singleChild
      } else {
        break
      }
    }
    // The span counts both ends: with minGroupLength 3, going from depth 2 to depth 4 forms a
    // group, while stopping at depth 3 does not.
    if (currentNode.depth - node.depth + 1 >= minGroupLength) {
      return FoldingNodesGroup(node, groupEnd = listOf(currentNode))
    }
    return null
  }

  protected open fun sameGroup(root: CallTreeNode<out Call>, node: CallTreeNode<out Call>): Boolean = true
}
