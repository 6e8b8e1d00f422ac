/*
 * Builds the shared parts of a call tree model: it gathers every node of one call, merges those
 * nodes into merged call trees and back-trace trees, builds callee lists, and returns reshaped
 * models over proxy views of the same tree. Subclasses supply the tree, the mapping to base nodes,
 * the lookup of nodes by call and the precomputed maps. Recursion is handled by first finding the
 * outermost occurrences of a call. Nested occurrences are then either subtracted from their
 * same-call ancestors (back traces) or cut out and appended as extra roots (merged tree).
 * TreeValuesCollector does the value arithmetic for both plain values and baseline/new diff pairs.
 */
package com.intellij.profiler.model

import com.intellij.openapi.progress.ProgressManager
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.diff.DiffCallWithValue
import com.intellij.profiler.model.diff.produceDiffDependentValue
import com.intellij.util.SmartList
import kotlin.jvm.JvmInline

abstract class BaseRichCallTreeModel<Call : BaseCallStackElement> : RichCallTreeModel<Call> {

  /**
   * Turns each root's subtree into MutableNode form so that mergedCallTree can cut nested
   * recursive calls out of it.
   */
  private val toMutableNodeTransformer = ToMutableNodeTransformer<Call>()

  override fun isEmpty(): Boolean {
    return callTree.data == null && callTree.children.isEmpty()
  }

  /**
   * Picked again on each access from the kind of callTree: a diff tree gets Diff and a regular
   * tree gets Regular. A proxy is judged by its base node, which gives DiffForProxy for a diff
   * base and Regular otherwise.
   */
  private val calleesListModelBuilder: CalleesListModelBuilder<Call, CallTreeNode<Call>, CalleesListItem<Call>>
    get() = callTree.produceDiffDependentValue<Call, CalleesListModelBuilder<*, *, *>>(
      ifDiff = {
        CalleesListModelBuilder.Diff()
      },
      ifRegular = {
        CalleesListModelBuilder.Regular<Call>()
      },
      ifProxy = {
        it.baseNode.produceDiffDependentValue<Call, CalleesListModelBuilder<*, *, *>>(
          ifDiff = {
            CalleesListModelBuilder.DiffForProxy()
          },
          ifRegular = {
            CalleesListModelBuilder.Regular<Call>()
          }
        )
      }
    ) as CalleesListModelBuilder<Call, CallTreeNode<Call>, CalleesListItem<Call>>

  /**
   * Roots that give no BackStack are dropped. The rest are combined into one root value, and the
   * node starts at depth 0.
   */
  private fun <T : BaseCallStackElement> backTracesFromRoots(call: T, roots: List<CallTreeNode<out T>>): LazyBackTraceTreeNode<T, *> {
    val backStacks = roots.mapNotNull { BackStack.from(it) }
    val root = combineBackStacks(call, backStacks)
    // the stacks are all of one kind, regular or diff, which the compiler cannot name here
    return LazyBackTraceTreeNode(root, 0, backStacks.cast<List<Nothing>>())
  }

  /**
   * Returns null when the call is absent, and gives NotRecursive when no occurrence nests in
   * another. Otherwise each occurrence gets a value that leaves out its nested same-call
   * descendants. Example: for A(10) > A(6) > A(2), A(2) is processed first, giving A6 = 6-2 = 4
   * and A10 = 10-2 = 8. Then A6 takes A10 down to 8-4 = 4. The stacks are 2, 4 and 4, which sum to
   * 10.
   */
  override fun mergedBackTraceTree(call: Call): BackTracesCallTree<Call>? {
    val calls = getCallNodes(call) ?: return null
    val roots = findRoots(calls)
    if (roots.size == calls.size) {
      return BackTracesCallTree.NotRecursive(backTracesFromRoots(call, roots))
    }
    val heads = LinkedHashMap<CallTreeNode<Call>, TreeValuesCollector>()
    // Going deepest first means each descendant's value is final before it is subtracted from its
    // ancestors.
    for (c in calls.sortedByDescending { it.depth }) {
      val baseC = baseNode(c)
      // An entry written earlier by a deeper node already holds the reduced value, so it is kept.
      val myValue = heads.getOrPut(baseC) { TreeValuesCollector.fromNode(c) }
      c.parentsIterable()
        .filter { it.data?.call == c.data!!.call }
        .forEach { p ->
          val baseP = baseNode(p)
          if (baseP in heads) {
            heads[baseP] = heads[baseP]!!.subtract(myValue)
          }
          else {
            heads[baseP] = myValue.subtractFrom(p)
          }
        }
    }
    // Each back stack starts at the node's parent, so a node without a parent gives none.
    val backStacks = heads.mapNotNull { (node, value) ->
      node.parent?.let { value.createBackStack(it) }
    }
    val root = combineBackStacks(call, backStacks)
    // Checks that the split values still add up to the roots' totals, per baseline and new value
    // for diffs.
    if (root is DiffCallWithValue) {
      val rootValues = roots.map { it.data!! }
      val rootsBaselineValue = rootValues.sumOf {
        it.produceDiffDependentValue(ifRegular = { it }, ifDiff = { baselineValue, _ -> baselineValue })
      }
      val rootsNewValue = rootValues.sumOf {
        it.produceDiffDependentValue(ifRegular = { it }, ifDiff = { _, newValue -> newValue })
      }
      assert(root.baselineValue == rootsBaselineValue)
      assert(root.newValue == rootsNewValue)
    }
    else {
      assert(root.value == roots.sumOf { it.data!!.value })
    }
    return BackTracesCallTree.Recursive(
      backTracesFromRoots(call, roots),
      LazyBackTraceTreeNode(root, 0, backStacks.cast<List<Nothing>>())
    )
  }

  /**
   * Used here as the map key in mergedBackTraceTree and recursionCount, and for the identity check
   * in assertNodeIsPartOfOurTree.
   */
  protected abstract fun baseNode(node: CallTreeNode<out Call>): CallTreeNode<Call>

  /**
   * Null means the call is not in the tree, and callers then return null, except
   * calleesList(call).
   */
  protected abstract fun getCallNodes(call: Call): List<CallTreeNode<Call>>?

  override fun getAllUsages(call: Call): List<CallWithValue<Call>>? {
    val callNodes = getCallNodes(call) ?: return null
    // requireNoNulls throws if any node has no data.
    return callNodes.map { it.data }.requireNoNulls()
  }

  internal class MutableNode<Call : BaseCallStackElement>(
    override var data: CallWithValue<Call>?,
    override var depth: Int,
    override val children: SmartList<MutableNode<Call>>,
    override var parent: MutableNode<Call>?
  ) : TreeNodeWithParent<CallWithValue<Call>> {

    /**
     * Detaches the child, marks its depth -1 and subtracts its whole value from this node and
     * every ancestor. Example: cutting a child of 4 takes a parent of 10 to 6 and a grandparent of
     * 20 to 16.
     */
    fun cutChild(child: MutableNode<Call>) {
      require(child.data != null && child in children)
      child.parent = null
      child.depth = -1
      children.remove(child)
      subtractValue(child)
      parentsIterable().forEach {
        it.subtractValue(child)
      }
    }

    /**
     * A node with null data is left unchanged; otherwise it keeps its call and gets the reduced
     * value.
     */
    private fun subtractValue(child: MutableNode<Call>) {
      val childValue = TreeValuesCollector.fromNode(child)
      data?.let { d ->
        data = childValue.subtractFrom(d).createCall(d.call)
      }
    }
  }

  /**
   * Without recursion it merges all occurrences. Otherwise it works on mutable copies of the
   * outermost occurrences and moves every nested same-call subtree out as a further root.
   */
  override fun mergedCallTree(call: Call): MergedCallTree<Call>? {
    val calls = getCallNodes(call) ?: return null
    val roots = findRoots(calls)
    if (roots.size == calls.size) {
      return MergedCallTree.NotRecursive(LazyMergedCallTreeNode(null, calls))
    }
    val foldedRoots = roots.map { transformTree(toMutableNodeTransformer, it) }.toMutableList()
    run {
      // cut every nested recursive call out of its tree and append it as a further root
      var index = 0
      // An index loop is used because the list grows while it is walked, so appended subtrees are
      // scanned too and deeper recursion is split further.
      while (index < foldedRoots.size) {
        val root = foldedRoots[index++]
        root.allNodesIterable().forEach { node ->
          ProgressManager.checkCanceled()
          val toFold = node.children.find { it.data?.call == root.data?.call }
          if (toFold != null) {
            node.cutChild(toFold)
            foldedRoots += toFold
          }
        }
      }
    }
    return MergedCallTree.Recursive(
      LazyMergedCallTreeNode(null, roots),
      LazyMergedCallTreeNode(null, foldedRoots),
      calls.size - roots.size
    )
  }

  override fun calleesList(node: CallTreeNode<out Call>): CalleesListModel<Call, CalleesListItem<Call>> {
    assertNodeIsPartOfOurTree(node)
    return calleesListModelBuilder.calleesList(node)
  }

  /**
   * The !! throws if the call is absent. A single root uses the per-node list; several roots are
   * aggregated.
   */
  override fun calleesList(call: Call): CalleesListModel<Call, CalleesListItem<Call>> {
    val callNodes = getCallNodes(call)!!
    val roots = findRoots(callNodes)
    if (roots.size == 1) {
      return calleesList(roots.first())
    }
    return calleesListModelBuilder.calleesList(roots)
  }

  override fun allCalleesList(): CalleesListModel<Call, CalleesListItem<Call>> {
    // skipRoot leaves out the tree's own root node.
    return calleesListModelBuilder.calleesList(callTree, skipRoot = true)
  }

  override fun subTree(node: CallTreeNode<out Call>): RichCallTreeModel<Call> {
    assertNodeIsPartOfOurTree(node)
    // Returns a new model over a proxy view and leaves this model's tree untouched.
    return createRichCallTreeModel(CommonTransformationsProxyCallTreeNode.subTree(callTree, node))
  }

  override fun subTree(pathToNode: List<Call>): RichCallTreeModel<Call>? {
    // The path is matched level by level on each node's call. Null means no node matches.
    val node = callTree.nodeByTreePath(pathToNode) { it.call } ?: return null
    return createRichCallTreeModel(CommonTransformationsProxyCallTreeNode.subTree(callTree, node))
  }

  override fun excludeSubTree(node: CallTreeNode<out Call>): RichCallTreeModel<Call> {
    assertNodeIsPartOfOurTree(node)
    return createRichCallTreeModel(CommonTransformationsProxyCallTreeNode.excludeSubTree(callTree, node))
  }

  override fun excludeSubTree(pathToNode: List<Call>): RichCallTreeModel<Call>? {
    val node = callTree.nodeByTreePath(pathToNode) { it.call } ?: return null
    return createRichCallTreeModel(CommonTransformationsProxyCallTreeNode.excludeSubTree(callTree, node))
  }

  override fun excludeCall(call: Call): RichCallTreeModel<Call> {
    return createRichCallTreeModel(CommonTransformationsProxyCallTreeNode.excludeCall(callTree, call))
  }

  override fun focusOnCall(call: Call): RichCallTreeModel<Call>? {
    // The lookup only confirms that the call exists; its nodes are not used.
    getCallNodes(call) ?: return null
    return createRichCallTreeModel(CommonTransformationsProxyCallTreeNode.focusOnCall(callTree, call))
  }

  protected abstract val innerMapStructures: InnerMapStructures<Call>

  override fun recursionCount(node: CallTreeNode<out Call>): Int {
    // Keyed by base node, so a proxy node finds the same count as its base.
    return innerMapStructures.recursionCountMap.getInt(baseNode(node))
  }

  private fun assertNodeIsPartOfOurTree(node: CallTreeNode<out Call>) {
    // Comparing base roots by identity lets proxy nodes of this tree pass.
    require(baseNode(node.rootNodeOfThisTree()) === baseNode(callTree)) {
      "`$node` is not a part of a `${callTree}` tree"
    }
  }

  private fun findRoots(calls: List<CallTreeNode<Call>>): List<CallTreeNode<Call>> {
    // Every node must belong to the same call. An empty list yields no roots.
    require(calls.isEmpty() || calls.all { it.data?.call == calls.first().data?.call })
    // A root is an occurrence with no same-call ancestor, i.e. an outermost one.
    return calls.filter { node ->
      node.parentsIterable().none { it.data?.call == node.data?.call }
    }
  }

  /**
   * A value of either kind. Mixing kinds fails through require or an IllegalArgumentException.
   */
  private sealed interface TreeValuesCollector {
    fun subtract(other: TreeValuesCollector): TreeValuesCollector

    fun subtractFrom(node: TreeNode<out CallWithValue<out BaseCallStackElement>>): TreeValuesCollector {
      val data = node.data
      require(data != null)
      return subtractFrom(data)
    }

    fun subtractFrom(call: CallWithValue<out BaseCallStackElement>): TreeValuesCollector

    fun <Call : BaseCallStackElement> createBackStack(node: CallTreeNode<out Call>): BackStack<Call, *>

    fun <Call : BaseCallStackElement> createCall(call: Call): CallWithValue<Call>

    companion object {
      fun <Call : BaseCallStackElement> fromNode(node: TreeNode<out CallWithValue<out Call>>): TreeValuesCollector {
        val data = node.data
        return fromCall(data!!)
      }

      fun <Call : BaseCallStackElement> fromCall(call: CallWithValue<out Call>): TreeValuesCollector {
        return call.produceDiffDependentValue(
          ifDiff = { baselineValue, newValue -> DiffValue(baselineValue, newValue) },
          ifRegular = { RegularValue(it) }
        )
      }
    }

    @JvmInline
    private value class RegularValue(val value: Long) : TreeValuesCollector {
      override fun subtract(other: TreeValuesCollector): TreeValuesCollector {
        require(other is RegularValue)
        return RegularValue(value - other.value)
      }

      override fun subtractFrom(call: CallWithValue<out BaseCallStackElement>): TreeValuesCollector {
        // Gives the call's value minus this one, the reverse operand order of subtract.
        return RegularValue(call.value - value)
      }

      override fun <Call : BaseCallStackElement> createBackStack(node: CallTreeNode<out Call>): BackStack<Call, *> = BackStack.Regular(node, value)
      override fun <Call : BaseCallStackElement> createCall(call: Call): CallWithValue<Call> = CallWithValueImpl(call, value)
    }

    /**
     * Subtracts the baseline and new values pairwise.
     */
    private class DiffValue(val baselineValue: Long, val newValue: Long) : TreeValuesCollector {
      override fun subtract(other: TreeValuesCollector): TreeValuesCollector {
        require(other is DiffValue)
        return DiffValue(
          baselineValue - other.baselineValue,
          newValue - other.newValue
        )
      }

      override fun subtractFrom(call: CallWithValue<out BaseCallStackElement>): TreeValuesCollector {
        // A regular call cannot take a diff value and throws.
        return call.produceDiffDependentValue(
          ifDiff = { baseline, newV -> DiffValue(baseline - baselineValue, newV - newValue) },
          ifRegular = { throw IllegalArgumentException("Unexpected type of call: $call") },
        )
      }

      override fun <Call : BaseCallStackElement> createBackStack(node: CallTreeNode<out Call>): BackStack<Call, *> = BackStack.Diff(node, baselineValue, newValue)
      override fun <Call : BaseCallStackElement> createCall(call: Call): CallWithValue<Call> = DiffCallWithValue(call, baselineValue, newValue)
    }
  }
}
