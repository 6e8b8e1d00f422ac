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
  override val shouldUseDiffColumns: Boolean = false,
  /** The calls that a chain of folded calls passes through (the calls the call-tree filters match). */
  private val waterfallPredicate: ((CallTreeNode<BaseCallStackElement>) -> Boolean)? = null
) : CallTreeUIModel(richTreeModel?.callTree, metrics) {

  constructor(richTreeModel: RichCallTreeModel<BaseCallStackElement>,
              waterfallPredicate: (CallTreeNode<BaseCallStackElement>) -> Boolean,
              metrics: ValueMetric?,
              isDiff: Boolean)
    : this(richTreeModel, metrics, shouldUseDiffColumns = isDiff, waterfallPredicate = waterfallPredicate)

  // The end of each folded chain shown, mapped to the chain's first call; kept as rows are asked for.
  private val foldedChainStarts = HashMap<CallTreeNode<BaseCallStackElement>, CallTreeNode<BaseCallStackElement>>()

  // The first call of each chain the user unfolded, mapped to the chain's end, and every call of those chains but the end.
  private val unfoldedChains = HashMap<CallTreeNode<BaseCallStackElement>, CallTreeNode<BaseCallStackElement>>()
  private val unfoldedNodes = HashSet<CallTreeNode<BaseCallStackElement>>()

  private val isFoldingEnabled: Boolean
    get() = waterfallPredicate != null && callTreeStateProvider().filterCalls

  /**
   * The last call of the chain that starts at [node] and runs down through filtered calls with one child each, or
   * [node] itself where no such chain starts there. For example a, b, c, d where a, b and c are filtered and have
   * one child each fold to d.
   */
  private fun chainEnd(node: CallTreeNode<BaseCallStackElement>): CallTreeNode<BaseCallStackElement> {
    val predicate = waterfallPredicate ?: return node
    var cur = node
    while (predicate(cur)) {
      val children = directAccessChildren.getChildren(cur)
      if (children.size != 1) break
      cur = children[0]
    }
    return cur
  }

  private fun foldedRow(node: CallTreeNode<BaseCallStackElement>): CallTreeNode<BaseCallStackElement> {
    if (!isFoldingEnabled || node in unfoldedNodes) return node
    val end = chainEnd(node)
    if (end !== node) foldedChainStarts[end] = node
    return end
  }

  /** The calls from the first of a folded chain down to [node], which shows them; [node] alone where it folds nothing. */
  fun getListOfNodesFoldedToRightNode(node: CallTreeNode<BaseCallStackElement>): List<CallTreeNode<BaseCallStackElement>> {
    val start = if (isFoldingEnabled) foldedChainStarts[node] else null
    if (start == null) return listOf(node)
    val chain = ArrayList<CallTreeNode<BaseCallStackElement>>()
    var cur: CallTreeNode<BaseCallStackElement>? = node
    while (cur != null && cur !== start) {
      chain.add(cur)
      @Suppress("UNCHECKED_CAST")
      cur = cur.parent as CallTreeNode<BaseCallStackElement>?
    }
    chain.add(start)
    return chain.asReversed()
  }

  /** Whether [node] starts a chain that the user unfolded and that can be folded again. */
  fun canBeFolded(node: CallTreeNode<BaseCallStackElement>): Boolean = unfoldedChains.containsKey(node)

  /** The call that the chain starting at [node] folds to; [node] where it starts no unfolded chain. */
  fun getFoldedNode(node: CallTreeNode<BaseCallStackElement>): CallTreeNode<BaseCallStackElement> = unfoldedChains[node] ?: node

  /** Folds the chain that [path] ends at into [foldedNode]; gives the path of the folded row, or [path] where nothing changed. */
  fun foldPath(path: TreePath, foldedNode: CallTreeNode<BaseCallStackElement>): TreePath {
    @Suppress("UNCHECKED_CAST")
    val start = path.lastPathComponent as CallTreeNode<BaseCallStackElement>
    if (foldedNode === start || unfoldedChains.remove(start) == null) return path
    getListOfChain(start, foldedNode).forEach { unfoldedNodes.remove(it) }
    val parentPath = path.parentPath ?: return path
    treeStructureChanged(parentPath, intArrayOf(), null)
    return parentPath.pathByAddingChild(foldedRow(start))
  }

  /** Unfolds the row that [path] ends at into its chain; gives the path of the chain's first call, or [path] where it folds nothing. */
  fun unfoldPath(path: TreePath): TreePath {
    @Suppress("UNCHECKED_CAST")
    val end = path.lastPathComponent as CallTreeNode<BaseCallStackElement>
    val start = foldedChainStarts.remove(end) ?: return path
    unfoldedChains[start] = end
    unfoldedNodes.addAll(getListOfChain(start, end))
    val parentPath = path.parentPath ?: return path
    treeStructureChanged(parentPath, intArrayOf(), null)
    return parentPath.pathByAddingChild(start)
  }

  // The calls of the chain from start down to end, without end.
  private fun getListOfChain(start: CallTreeNode<BaseCallStackElement>, end: CallTreeNode<BaseCallStackElement>): List<CallTreeNode<BaseCallStackElement>> {
    val chain = ArrayList<CallTreeNode<BaseCallStackElement>>()
    var cur = start
    while (cur !== end) {
      chain.add(cur)
      cur = directAccessChildren.getChildren(cur).singleOrNull() ?: break
    }
    return chain
  }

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
      // A call below the root that starts a folded chain is shown by the chain's end: the path jumps to it.
      @Suppress("UNCHECKED_CAST")
      val row = if (idx > 0) foldedRow(nodes[idx] as CallTreeNode<BaseCallStackElement>) else nodes[idx]
      val rowIdx = if (row !== nodes[idx]) nodes.indexOf(row) else -1
      if (rowIdx > idx) {
        idx = rowIdx
        continue
      }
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

  // Over the small-calls filter, each shown child that starts a folded chain is replaced by the chain's end.
  @Suppress("UNCHECKED_CAST")
  private val foldingChildrenAccess = object : ChildrenAccess<CallTreeNode<BaseCallStackElement>> {
    private val filtered get() = filteredChildrenAccess as ChildrenAccess<CallTreeNode<BaseCallStackElement>>

    override fun getChildren(parent: CallTreeNode<BaseCallStackElement>): List<CallTreeNode<BaseCallStackElement>> =
      if (isFoldingEnabled) filtered.getChildren(parent).map { foldedRow(it) } else filtered.getChildren(parent)

    override fun getChild(parent: CallTreeNode<BaseCallStackElement>, index: Int): CallTreeNode<BaseCallStackElement> =
      if (isFoldingEnabled) foldedRow(filtered.getChild(parent, index)) else filtered.getChild(parent, index)

    override fun getChildCount(parent: CallTreeNode<BaseCallStackElement>): Int = filtered.getChildCount(parent)

    override fun getIndexOfChild(parent: CallTreeNode<BaseCallStackElement>, child: CallTreeNode<BaseCallStackElement>): Int =
      if (isFoldingEnabled) getChildren(parent).indexOfFirst { it === child } else filtered.getIndexOfChild(parent, child)
  }

  override val childrenAccess: ChildrenAccess<CallTreeNode<BaseCallStackElement>>
    get() = foldingChildrenAccess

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
