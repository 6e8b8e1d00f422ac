package com.intellij.profiler.ui.flamegraph

import com.intellij.profiler.api.Fraction

/**
 * Lays out the tree: each child takes its fraction of the parent's range, placed left to right.
 */
abstract class DefaultFlameGraphModel<T> : FlameGraphModel<T> {

  open fun getExactFractionOfParent(parent: T, child: T): Fraction {
    val fraction = getFractionOfParent(parent, child)
    return Fraction((fraction * PRECISION).toLong(), PRECISION)
  }

  /** The children as the tree holds them, whatever folding shows. */
  protected open fun getChildrenIgnoreGroups(node: T): List<T> = getChildren(node)

  protected open fun doCreateFlameGraphNode(content: T, start: Double, end: Double, depth: Int): FlameGraphNode<T> =
    DefaultFlameGraphNode(content, start, end, depth)

  /** Whether this node is a group that ends with the given node. */
  protected open fun T.containsAsGroupEnd(node: T): Boolean = false

  /** How many rows this node stands for. */
  protected open fun T.groupSize(): Int = 1

  protected open fun create(alwaysVisible: Array<FlameGraphNode<*>>, visibleUnfolded: Map<*, *>): FlameGraphNodes =
    FlameGraphNodes(alwaysVisible, visibleUnfolded)

  override fun createFlameGraphNodes(): FlameGraphNodes {
    val root = getRoot() ?: return create(emptyArray(), emptyMap<Any, Any>())
    val nodes = ArrayList<FlameGraphNode<*>>()
    fun layOut(content: T, start: Double, end: Double, depth: Int) {
      nodes.add(doCreateFlameGraphNode(content, start, end, depth))
      var childStart = start
      for (child in getChildren(content)) {
        val childEnd = childStart + (end - start) * getFractionOfParent(content, child)
        layOut(child, childStart, childEnd, depth + 1)
        childStart = childEnd
      }
    }
    layOut(root, 0.0, 1.0, 0)
    return create(nodes.toTypedArray(), emptyMap<Any, Any>())
  }

  private companion object {
    const val PRECISION = 1_000_000L
  }
}
