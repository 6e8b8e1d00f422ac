/*
 * Defines four layouts for a differential flame graph, each pairing a display name, a fraction
 * rule and a cell renderer. Three layouts size a node by a width taken from baseline values, new
 * values or their sum. The difference layout computes each node's fraction from absolute own
 * differences and leaves getWidth unusable. A type's fractionRule goes to the model and its
 * cellRenderer to the renderer, so the two are meant to be applied together.
 */
package com.intellij.profiler.ui.diff

import com.intellij.profiler.api.Fraction
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CommonTransformationsProxyCallTreeNode
import com.intellij.profiler.model.diff.DiffCallTreeNode
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.baselineValue
import com.intellij.profiler.ui.newValue
import com.intellij.profiler.ui.sumOf
import kotlin.math.abs

sealed class DifferentialFlameGraphType {
  abstract val name: String
  abstract val fractionRule: DifferentialFlameGraphFractionRule
  abstract val cellRenderer: DifferentialFlameGraphCellRenderer

  class BaselineTreeBased : DifferentialFlameGraphType() {
    override val name: String = profilerMessage("ui.flamechart.actions.diff.select.baseline.type")
    override val fractionRule: DifferentialFlameGraphFractionRule = FractionRule()
    override val cellRenderer: DifferentialFlameGraphCellRenderer = DifferentialFlameGraphCellRenderer.SeparatedDiffPart

    private class FractionRule : DifferentialFlameGraphFractionRule() {
      /**
       * A node without data yields null, which is not equal to 0L, so it stays visible; only an
       * exact zero baseline hides a node.
       */
      override fun shouldBeVisible(node: DiffCallTreeNode<*>): Boolean = node.data?.baselineValue != 0L

      /**
       * A node with baseline 40 spans twice the width of a sibling with 20.
       */
      override fun getWidth(node: DiffCallTreeNode<*>): Long = node.baselineValue()
      override fun getWidth(node: CommonTransformationsProxyCallTreeNode<*>): Long = node.baselineValue()
    }
  }

  class NewTreeBased : DifferentialFlameGraphType() {
    override val name: String = profilerMessage("ui.flamechart.actions.diff.select.new.type")
    override val fractionRule: DifferentialFlameGraphFractionRule = FractionRule()
    override val cellRenderer: DifferentialFlameGraphCellRenderer = DifferentialFlameGraphCellRenderer.SeparatedDiffPart

    private class FractionRule : DifferentialFlameGraphFractionRule() {
      /**
       * The null rule is the same as for the baseline type, applied to the new value.
       */
      override fun shouldBeVisible(node: DiffCallTreeNode<*>): Boolean = node.data?.newValue != 0L

      override fun getWidth(node: DiffCallTreeNode<*>): Long = node.newValue()
      override fun getWidth(node: CommonTransformationsProxyCallTreeNode<*>): Long = node.newValue()
    }
  }

  class DifferenceBased : DifferentialFlameGraphType() {
    override val name: String = profilerMessage("ui.flamechart.actions.diff.select.difference.type")
    override val fractionRule: DifferentialFlameGraphFractionRule = FractionRule()
    override val cellRenderer: DifferentialFlameGraphCellRenderer = DifferentialFlameGraphCellRenderer.WholeNodeIsDiff

    private class FractionRule : DifferentialFlameGraphFractionRule() {
      /**
       * Hidden only at an exact zero difference; negative differences are still shown.
       */
      override fun shouldBeVisible(node: DiffCallTreeNode<*>): Boolean = node.data?.value != 0L

      /**
       * This rule answers through getFraction, so asking it for a width throws.
       */
      override fun getWidth(node: DiffCallTreeNode<*>): Long = throw UnsupportedOperationException()
      override fun getWidth(node: CommonTransformationsProxyCallTreeNode<*>): Long = throw UnsupportedOperationException()

      /**
       * The fraction is the absolute own difference of the first node relative to the summed
       * absolute differences under the second node; the sum for the root is cached.
       */
      override fun getFraction(firstNode: DiffCallTreeNode<*>, secondNode: DiffCallTreeNode<*>): Fraction {
        // A parentless second node is the root; its sum is computed once, stored in
        // cachedRootValue and reused by later root calls from either overload.
        val secondValue = if (secondNode.parent == null) {
          cachedRootValue ?: secondNode.sumOf { ownValue(it) }.apply {
            cachedRootValue = this
          }
        } else {
          secondNode.sumOf { ownValue(it) }
        }

        return doGetFraction(firstNode, secondNode, secondValue)
      }

      override fun getFraction(
        firstNode: CommonTransformationsProxyCallTreeNode<*>,
        secondNode: CommonTransformationsProxyCallTreeNode<*>,
      ): Fraction {
        val secondValue = if (secondNode.baseNode.parent == null) {
          cachedRootValue ?: secondNode.sumOf { ownValue(it) }.apply {
            cachedRootValue = this
          }
        } else {
          secondNode.sumOf { ownValue(it) }
        }
        // Parenthood is decided by identity of the wrapped base nodes rather than the proxy
        // objects, replacing doGetFraction's default check.
        val areChildAndParent = secondNode.baseNode === firstNode.parent?.baseNode

        return doGetFraction(firstNode, secondNode, secondValue, areChildAndParent)
      }

      private fun doGetFraction(
        firstNode: CallTreeNode<*>,
        secondNode: CallTreeNode<*>,
        secondValue: Long,
        areChildAndParent: Boolean = secondNode === firstNode.parent,
      ): Fraction {
        val firstNodeOwnValue = ownValue(firstNode)
        // If the second node is not the first node's parent, the fraction is own difference over
        // secondValue, e.g. 5 of 20.
        if (!areChildAndParent) return Fraction(firstNodeOwnValue, secondValue)

        // For a direct child the denominator is the larger of secondValue and the children's
        // summed own differences, so sibling fractions add up to at most one: with secondValue 10
        // and children summing to 12, a child with own difference 5 gets 5/12.
        val siblingsValue = secondNode.children.sumOf { ownValue(it) }
        return if (siblingsValue < secondValue) {
          Fraction(firstNodeOwnValue, secondValue)
        } else {
          Fraction(firstNodeOwnValue, siblingsValue)
        }
      }

      /**
       * A drop of 7 and a rise of 7 weigh the same; the node must carry data or the !! throws.
       */
      private fun ownValue(node: CallTreeNode<*>): Long = node.data!!.value.let(::abs)
    }
  }

  class ShowDiffToTheRight : DifferentialFlameGraphType() {
    override val name: String = profilerMessage("ui.flamechart.actions.diff.select.diff.to.the.right.type")
    override val fractionRule: DifferentialFlameGraphFractionRule = FractionRule()
    override val cellRenderer: DifferentialFlameGraphCellRenderer = DifferentialFlameGraphCellRenderer.SeparatedDiffPart

    private class FractionRule : DifferentialFlameGraphFractionRule() {
      override fun shouldBeVisible(node: DiffCallTreeNode<*>): Boolean = true

      /**
       * Baseline 30 and new value 20 give width 50, leaving room for both parts.
       */
      override fun getWidth(node: DiffCallTreeNode<*>): Long = node.baselineValue() + node.newValue()
      override fun getWidth(node: CommonTransformationsProxyCallTreeNode<*>): Long = node.baselineValue() + node.newValue()
    }
  }
}
