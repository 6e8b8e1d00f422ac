package com.intellij.profiler.ui.callusage

import com.intellij.profiler.CallTreeState
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CallWithValue
import com.intellij.profiler.model.ProxyCallTreeNode
import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.profiler.model.visibleChildren
import com.intellij.profiler.ui.grouping.FoldingNodesGroup

import javax.swing.tree.TreePath

class MainCallTreeUIModel(
  private val richTreeModel: RichCallTreeModel<BaseCallStackElement>? = null,
  metrics: ValueMetric? = null,
  private val callTreeStateProvider: () -> CallTreeState = { settings.state.callTreeState },
  override val shouldUseDiffColumns: Boolean = false
) : CallTreeUIModel(richTreeModel?.callTree, metrics) {

  val callTree: CallTreeNode<BaseCallStackElement>?
    get() = richTreeModel?.callTree

  override fun getFraction(node: UIVisibleCallTreeNode<BaseCallStackElement>): Double {
    return treeNodeToggledViewFraction(node).fractionValue
  }

  fun getPathFromRootToNode(node: CallTreeNode<out BaseCallStackElement>): List<CallTreeNode<BaseCallStackElement>> {
    val parentsFromRoot = root
    val rootsParent = parentsFromRoot?.parent
    // A proxy is swapped for its base node, because the parent chain is walked on base nodes.
    val realNode = if (node is ProxyCallTreeNode<BaseCallStackElement>)
      node.baseNode
    else
      node
    // Walks up from the real node and stops before the displayed root's parent, so the path starts
    // at the displayed root and ends at the node itself.
    return trimFoldedNodes(traverseParents(realNode) { it !== rootsParent } + realNode)
  }

  private fun trimFoldedNodes(nodes: List<CallTreeNode<out BaseCallStackElement>>): List<CallTreeNode<BaseCallStackElement>> {
    val result = ArrayList<CallTreeNode<BaseCallStackElement>>()
    var idx = 0
    while (idx < nodes.size) {
      val node = nodes[idx++]
      @Suppress("UNCHECKED_CAST")
      result.add(node as CallTreeNode<BaseCallStackElement>)
      // The last node of the path is never treated as a folded group, since nothing follows it to
      // jump to.
      if (idx >= nodes.size)
        break
      if (node is FoldingNodesGroup<*> && node.isFolded) {
        val visibleChildren = node.visibleChildren<CallWithValue<*>, CallTreeNode<*>>()
        // Inside a folded group the hidden intermediate nodes are skipped by jumping to the first
        // path node that is among the group's visible children. If none matches, the index becomes
        // -1 and the next read fails.
        idx = nodes.indexOfFirst { visibleChildren.contains(it) }
      }
    }
    return result
  }

  fun fireModelChanged() {
    val root = root
    if (root != null)
      // Empty child indices with null children tell listeners that the whole structure under the
      // root changed.
      treeStructureChanged(TreePath(root), intArrayOf(), null)
  }

  fun fireModelChanged(path: TreePath, oldChildren: Array<Any?>?, newChildren: Array<Any?>?) {
    // Removal is reported before insertion, and each uses indices 0 to size-1, so the whole old
    // child list is replaced by the new one.
    if (oldChildren?.isNotEmpty() == true)
      treeNodesRemoved(path, IntArray(oldChildren.size) { it }, oldChildren)
    if (newChildren?.isNotEmpty() == true)
      treeNodesInserted(path, IntArray(newChildren.size) { it }, newChildren)
  }


  fun recursionCount(node: CallTreeNode<out BaseCallStackElement>) = richTreeModel?.recursionCount(node) ?: 0

  data class TreeNodeToggledViewFraction(val fractionValue: Double, val type: Type) {
    enum class Type {
      OfParent, OfRoot
    }
  }

  private val hideLessThanOnePercentCallsFilter = HideSmallNodesCallTreeFilter()

  /**
   * Filtered children access that hides children with a fraction less than 1%
   */
  @Suppress("UNCHECKED_CAST")
  private val filteredChildrenAccess =
    object : SimpleFilteredChildrenAccess<CallTreeNode<out BaseCallStackElement>>(
      hideLessThanOnePercentCallsFilter,
      directAccessChildren as DirectChildrenAccess<CallTreeNode<out BaseCallStackElement>>) {

      // With no filter this access always reports itself disabled and so reads children straight
      // through.
      override val isEnabled get() = filter?.isEnabled ?: false
    }

  @Suppress("UNCHECKED_CAST")
  override val childrenAccess: ChildrenAccess<CallTreeNode<BaseCallStackElement>>
    get() = filteredChildrenAccess as ChildrenAccess<CallTreeNode<BaseCallStackElement>>

  fun treeNodeToggledViewFraction(view: UIVisibleCallTreeNode<BaseCallStackElement>): TreeNodeToggledViewFraction {
    // The setting is read on each call, so toggling it applies at the next repaint without
    // rebuilding the model.
    val percents = callTreeStateProvider().showPercentsOfRoot
    return if (percents)
      TreeNodeToggledViewFraction(view.fractionOfAllCallsDouble, TreeNodeToggledViewFraction.Type.OfRoot)
    else
      TreeNodeToggledViewFraction(view.fractionOfParentCallDouble, TreeNodeToggledViewFraction.Type.OfParent)

  }

  inner class HideSmallNodesCallTreeFilter : TreeFilter<CallTreeNode<out BaseCallStackElement>> {

    override val isEnabled get() = callTreeStateProvider().hideLessOnePercents

    override fun apply(value: CallTreeNode<out BaseCallStackElement>): Boolean {
      // Keeps a node whose fraction is at least 0.01, for example 0.5% of the root hides while 1%
      // stays. The base is root or parent, following the same toggle as the displayed value.
      return treeNodeToggledViewFraction(getUIVisibleNodeView(value)).fractionValue >= 0.01
    }
  }
}
