/*
 * Adapts a call tree to the flame graph model, reading children and fractions through a UI-visible
 * tree built from the data root. A folded group takes its children from its group-end nodes and
 * measures their fractions against its own value. Its graph node is wrapped as a group root.
 * Zero-valued children are dropped when the root reports they may exist.
 */
package com.intellij.profiler.ui.flamegraph

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.Fraction
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.ProxyCallTreeNode
import com.intellij.profiler.model.ZeroValueNodesAware
import com.intellij.profiler.model.allNodesIterable
import com.intellij.profiler.ui.callusage.UIVisibleCallTreeModel
import com.intellij.profiler.ui.callusage.UIVisibleCallTreeNode
import com.intellij.profiler.ui.grouping.FoldableFlameGraphNodes
import com.intellij.profiler.ui.grouping.FoldingNodesGroup

open class CallUsageNodeFlameGraphModel<Call : BaseCallStackElement>(dataModelRoot: CallTreeNode<out Call>) : DefaultFlameGraphModel<CallTreeNode<out Call>>() {

  protected open val uiTreeModel = UIVisibleCallTreeModel(dataModelRoot)

  /**
   * This is evaluated once from the root. When it is false, zero-valued children pass through
   * unchanged.
   */
  private val ignoreZeroValueChildren = dataModelRoot is ZeroValueNodesAware &&
                                        dataModelRoot.mayHaveChildrenWithZeroValue

  protected open val groupingSupported = true

  /**
   * Collects every folding group in the tree on first access. The list is empty when a subclass
   * turns grouping off.
   */
  internal val groups: List<FoldingNodesGroup<Call>> by lazy {
    if (!groupingSupported) {
      emptyList()
    }
    else {
      uiTreeModel.baseRootNode.allNodesIterable().filterIsInstance<FoldingNodesGroup<Call>>()
    }
  }

  override fun getRoot() = uiTreeModel.baseRootNode

  override fun getChildren(node: CallTreeNode<out Call>): List<CallTreeNode<Call>> {
    // A folded group skips its inner nodes. Its children are those of all its group-end nodes,
    // concatenated in groupEnd order.
    val children = if (node is FoldingNodesGroup<Call> && node.isFolded) {
      node.groupEnd.flatMap(uiTreeModel::getDataModelBaseChildren)
    }
    else uiTreeModel.getDataModelBaseChildren(node)

    return if (ignoreZeroValueChildren) children.filterNot { it.data?.value == 0L } else children
  }

  /**
   * Unlike getChildren, this ignores folding and returns the node's own direct children.
   */
  internal fun getActualChildren(node: CallTreeNode<out Call>): List<CallTreeNode<Call>> {
    val children = uiTreeModel.getDataModelBaseChildren(node)
    return if (ignoreZeroValueChildren) children.filterNot { it.data?.value == 0L } else children
  }

  override fun getFractionOfParent(parent: CallTreeNode<out Call>, child: CallTreeNode<out Call>) =
    getExactFractionOfParent(parent, child).asDouble()

  override fun getExactFractionOfParent(parent: CallTreeNode<out Call>, child: CallTreeNode<out Call>): Fraction {
    val baseFraction = getUIVisibleNode(child).uiInfo.fractionOfParentCall

    // Inside a folded group the child's numerator is kept but divided by the group's value. For
    // example, 30 under a group valued 120 gives 0.25.
    return if (parent is FoldingNodesGroup<*> && parent.isFolded) {
      val denominator = parent.data.value
      Fraction(baseFraction.numerator, denominator)
    }
    else baseFraction
  }

  fun getUIVisibleNode(node: CallTreeNode<out Call>): UIVisibleCallTreeNode<Call> {
    return uiTreeModel.getUIVisibleNode(node)
  }

  override fun doCreateFlameGraphNode(content: CallTreeNode<out Call>,
                                      start: Double, end: Double, depth: Int): FlameGraphNode<CallTreeNode<Call>> {
    assert(content !is ProxyCallTreeNode)
    return super.doCreateFlameGraphNode(content, start, end, depth).let { originalNode ->
      val nodesGroup = originalNode.content as? FoldingNodesGroup<Call>
      if (nodesGroup != null) GroupRootFlameGraphNode(originalNode, nodesGroup) else originalNode
    }
  }

  override fun CallTreeNode<out Call>.containsAsGroupEnd(node: CallTreeNode<out Call>): Boolean =
    this is FoldingNodesGroup<Call> && node in groupEnd

  override fun CallTreeNode<out Call>.groupSize(): Int {
    // A group counts as size - 1 nodes; every other node counts as 1.
    return if (this is FoldingNodesGroup<Call>) size - 1 else 1
  }

  override fun create(alwaysVisible: Array<FlameGraphNode<*>>, visibleUnfolded: Map<*, *>): FlameGraphNodes {
    return FoldableFlameGraphNodes(alwaysVisible, visibleUnfolded)
  }

  public override fun getChildrenIgnoreGroups(node: CallTreeNode<out Call>): List<CallTreeNode<Call>> {
    // An unfolded group takes its children from its group-end nodes through the base lookup.
    // Folded groups and plain nodes use the base lookup directly.
    return if (node is FoldingNodesGroup<Call> && !node.isFolded) {
      node.groupEnd.flatMap { super.getChildrenIgnoreGroups(it) }
    }
    else super.getChildrenIgnoreGroups(node)
  }
}
