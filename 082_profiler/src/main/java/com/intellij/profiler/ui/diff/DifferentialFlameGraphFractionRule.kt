package com.intellij.profiler.ui.diff

import com.intellij.profiler.api.Fraction
import com.intellij.profiler.model.CommonTransformationsProxyCallTreeNode
import com.intellij.profiler.model.diff.DiffCallTreeNode

abstract class DifferentialFlameGraphFractionRule {

  /**
   * This value will be used as the fraction denominator in case of the current node is a root of the visible tree.
   * Using this value guarantees that the visibility of all descendant nodes will be the same as current node.
   */
  protected var cachedRootValue: Long? = null

  abstract fun shouldBeVisible(node: DiffCallTreeNode<*>): Boolean

  /**
   * The first node supplies the numerator and the second the denominator; when the second node has
   * no parent, the denominator comes from cachedRootValue, so after the first root call every root
   * fraction shares one denominator.
   */
  open fun getFraction(firstNode: DiffCallTreeNode<*>, secondNode: DiffCallTreeNode<*>): Fraction {
    val upper = getWidth(firstNode)
    val lower = if (secondNode.parent == null) {
      // The width is cached only when nothing is cached yet, so a later root with a different
      // width still divides by the first root's value until something else resets cachedRootValue.
      cachedRootValue ?: getWidth(secondNode).also { cachedRootValue = it }
    }
    else {
      getWidth(secondNode)
    }
    return Fraction(upper, lower)
  }

  open fun getFraction(firstNode: CommonTransformationsProxyCallTreeNode<*>, secondNode: CommonTransformationsProxyCallTreeNode<*>): Fraction {
    val upper = getWidth(firstNode)
    // The root test looks at the proxy's baseNode, not at the proxy itself, so a node counts as a
    // root only when its base has no parent.
    val lower = if (secondNode.baseNode.parent == null) {
      cachedRootValue ?: getWidth(secondNode).also { cachedRootValue = it }
    }
    else {
      getWidth(secondNode)
    }
    return Fraction(upper, lower)
  }

  /**
   * Returns either the value of the node computed by [getValue], or cached root value in case of the current node is a root of the visible tree.
   * In the latter case it guarantees that visibility of all descendant nodes will be the same.
   */
  protected fun getMaybeCachedValue(
    node: DiffCallTreeNode<*>,
    getValue: (DiffCallTreeNode<*>) -> Long = { getWidth(it) },
  ): Long {
    // If it is a top node, we should use a constant value as cached one
    // in order to avoid situation, when some subtrees will be visible and some also may have zero visible width
    // and if we won't use the cached value, subtree may become invisible by itself.
    if (node.parent != null) {
      return getValue(node)
    }
    // Both overloads of getFraction and getMaybeCachedValue read and write the same
    // cachedRootValue, so whichever is called first for a root fixes the value the others return.
    return cachedRootValue ?: run { getValue(node).also { cachedRootValue = it } }
  }

  /**
   * Returns either the value of the node computed by [getValue], or cached root value in case of the current node is a root of the visible tree.
   * In the latter case it guarantees that visibility of all descendant nodes will be the same.
   */
  protected fun getMaybeCachedValue(
    node: CommonTransformationsProxyCallTreeNode<*>,
    getValue: (CommonTransformationsProxyCallTreeNode<*>) -> Long = { getWidth(it) },
  ): Long {
    // If it is a top node, we should use a constant value as cached one
    // in order to avoid situation, when some subtrees will be visible and some also may have zero visible width
    // and if we won't use the cached value, subtree may become invisible by itself.
    if (node.baseNode.parent != null) {
      return getValue(node)
    }
    return cachedRootValue ?: run { getValue(node).also { cachedRootValue = it } }
  }

  protected abstract fun getWidth(node: DiffCallTreeNode<*>): Long

  protected abstract fun getWidth(node: CommonTransformationsProxyCallTreeNode<*>): Long
}
