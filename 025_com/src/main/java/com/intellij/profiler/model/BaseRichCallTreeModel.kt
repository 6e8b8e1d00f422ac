/*
 * Derives views of one call tree for a chosen call: a merged call tree, merged back traces, callee
 * lists and trimmed sub-models. It works from `callTree` and from the nodes that subclasses return
 * through `getCallNodes` and map through `baseNode`. A node is a root when none of its ancestors
 * has the same call, and any other node marks recursion. For recursive back traces, each inner
 * call's value is subtracted from its enclosing same-call nodes so that no time is counted twice.
 * For merged trees, nested same-call subtrees are cut out of mutable copies and become extra
 * roots. Values are either single numbers or baseline/new pairs, and TreeValuesCollector handles
 * both kinds.
 */
package com.intellij.profiler.model

import com.intellij.openapi.progress.ProgressManager
import com.intellij.profiler.model.diff.DiffCallWithValue
import com.intellij.profiler.model.diff.produceDiffDependentValue
import com.intellij.util.SmartList

abstract class BaseRichCallTreeModel<Call> : RichCallTreeModel<Call> {
  /**
   * The model counts as empty only when the root carries no data and has no children.
   */
  override fun isEmpty() = callTree.data == null && callTree.children.isEmpty()

  /**
   * A new builder is made on every access, with one of the three constructions chosen by
   * produceDiffDependentValue on callTree, so no builder is cached between calls.
   */
  @Suppress("UNCHECKED_CAST")
  private val calleesListModelBuilder: CalleesListModelBuilder<Call, CallTreeNode<Call>, CalleesListItem<Call>>
    get() = produceDiffDependentValue(
      callTree,
      { CalleesListModelBuilder(it) },
      { CalleesListModelBuilder(it) },
      { CalleesListModelBuilder(it) },
    ) as CalleesListModelBuilder<Call, CallTreeNode<Call>, CalleesListItem<Call>>

  // Copies a call tree into detached mutable nodes
  private val toMutableNodeTransformer = object : TreeTransformer<CallTreeNode<Call>, MutableNode<Call>> {
    // Each copy starts with an empty child list and appends itself to its parent's list, so
    // transforming a root gives a detached copy with the same depths.
    override fun transform(node: CallTreeNode<Call>, parent: MutableNode<Call>?): MutableNode<Call> =
      MutableNode(node.data, node.depth, SmartList(), parent).also { parent?.children?.add(it) }
  }

  /**
   * Roots for which BackStack.from gives null are dropped before the stacks are combined under the
   * given call.
   */
  private fun <T> backTracesFromRoots(call: T, roots: List<CallTreeNode<T>>): LazyBackTraceTreeNode<T, *> {
    val backStacks = roots.mapNotNull { BackStack.from(it) }
    val root = combineBackStacks(call, backStacks)
    return LazyBackTraceTreeNode(root, 0, backStacks)
  }

  /**
   * Returns null for a call with no nodes; when every node is a root, nothing is nested and only
   * the plain back traces are built.
   */
  override fun mergedBackTraceTree(call: Call): BackTracesCallTree<Call>? {
    val calls = getCallNodes(call) ?: return null
    val roots = findRoots(calls)
    return if (roots.size == calls.size) {
      // No recursive calls
      BackTracesCallTree.NotRecursive(backTracesFromRoots(call, roots))
    }
    else {
      // Maps each base node to its value net of nested same-call nodes. Deepest first matters,
      // because an inner head is final before it is subtracted. Take A(10) containing A(4): the
      // inner A gives 4, and the outer becomes 10-4=6. When the outer A is reached, getOrPut keeps
      // that 6, and the total is 6+4=10.
      val heads = mutableMapOf<CallTreeNode<Call>, TreeValuesCollector>()
      calls
        .sortedByDescending { it.depth }
        .forEach { c ->
          val baseC = baseNode(c)
          val myValue = heads.getOrPut(baseC) { TreeValuesCollector.fromNode(c) }
          // Remove the value of this call from every enclosing call of the same kind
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
      // A head with no parent cannot start a back stack and is skipped.
      val backStacks = heads.mapNotNull { (node, value) -> value.createBackStack(node.parent ?: return@mapNotNull null) }
      val root = combineBackStacks(call, backStacks)
      // The combined root must equal the summed values of the outermost roots, checked per
      // component for diff values.
      if (root is DiffCallWithValue) {
        val rootValues = roots.map { it.data!! }
        assert(root.baselineValue == rootValues.sumOf { rootValue -> produceDiffDependentValue(rootValue, { it }, { baseline, _ -> baseline }) })
        assert(root.newValue == rootValues.sumOf { rootValue -> produceDiffDependentValue(rootValue, { it }, { _, new -> new }) })
      }
      else {
        assert(root.value == roots.sumOf { it.data!!.value })
      }
      BackTracesCallTree.Recursive(
        backTracesFromRoots(call, roots),
        LazyBackTraceTreeNode(root, 0, backStacks)
      )
    }
  }


  /**
   * Null for an unknown call; requireNoNulls throws if any node has null data.
   */
  override fun getAllUsages(call: Call) = getCallNodes(call)?.map { it.data }?.requireNoNulls()

  override fun mergedCallTree(call: Call): MergedCallTree<Call>? {
    val calls = getCallNodes(call) ?: return null
    val roots = findRoots(calls)
    return if (roots.size == calls.size) {
      MergedCallTree.NotRecursive(MergedCallTreeRoot(calls))
    }
    else {
      // The roots are copied because cutting changes both structure and values.
      val foldedRoots = roots.map { transformTree(toMutableNodeTransformer, it) as MutableNode<Call> }.toMutableList()
      // The loop runs by index because cut subtrees are appended while it runs, so they are
      // scanned in turn for deeper nesting.
      var index = 0
      // Cut nested recursive calls out of each root and treat them as additional roots
      while (index < foldedRoots.size) {
        val root = foldedRoots[index++]
        root.allNodesIterable().forEach { node ->
          ProgressManager.checkCanceled()
          node.children.firstOrNull { it.data?.call == root.data?.call }?.let { toFold ->
            node.cutChild(toFold)
            foldedRoots.add(toFold)
          }
        }
      }
      // The last argument is the number of nested, non-root occurrences of the call.
      MergedCallTree.Recursive(
        MergedCallTreeRoot(roots),
        MergedCallTreeRoot(foldedRoots),
        calls.size - roots.size
      )
    }
  }

  /**
   * Rejects nodes from another tree before building the list.
   */
  override fun calleesList(node: CallTreeNode<Call>): CalleesListModel<Call, CalleesListItem<Call>> {
    assertNodeIsPartOfOurTree(node)
    return calleesListModelBuilder.calleesList(node)
  }

  override fun calleesList(call: Call): CalleesListModel<Call, CalleesListItem<Call>> {
    // Throws for an unknown call because of the !!. A single root uses the per-node overload, and
    // several roots use the list overload.
    val roots = findRoots(getCallNodes(call)!!)
    return if (roots.size == 1) {
      calleesList(roots.first())
    }
    else {
      calleesListModelBuilder.calleesList(roots)
    }
  }

  override fun allCalleesList() = calleesListModelBuilder.calleesList(callTree, true)

  override fun subTree(node: CallTreeNode<Call>): RichCallTreeModel<Call> {
    assertNodeIsPartOfOurTree(node)
    return CommonTransformationsProxyCallTreeNode.subTree(callTree, node).createRichCallTreeModel()
  }

  /**
   * Follows the path by matching each call level by level; the result is null when no node
   * matches.
   */
  override fun subTree(pathToNode: List<Call>): RichCallTreeModel<Call>? =
    nodeByTreePath(callTree, pathToNode) { it.data?.call }?.let {
      CommonTransformationsProxyCallTreeNode.subTree(callTree, it).createRichCallTreeModel()
    }

  override fun excludeSubTree(node: CallTreeNode<Call>): RichCallTreeModel<Call> {
    assertNodeIsPartOfOurTree(node)
    return CommonTransformationsProxyCallTreeNode.excludeSubTree(callTree, node).createRichCallTreeModel()
  }

  override fun excludeSubTree(pathToNode: List<Call>): RichCallTreeModel<Call>? =
    nodeByTreePath(callTree, pathToNode) { it.data?.call }?.let {
      CommonTransformationsProxyCallTreeNode.excludeSubTree(callTree, it).createRichCallTreeModel()
    }

  override fun excludeCall(call: Call) =
    CommonTransformationsProxyCallTreeNode.excludeCall(callTree, call).createRichCallTreeModel()

  /**
   * Returns null for an unknown call before any proxy is built.
   */
  override fun focusOnCall(call: Call): RichCallTreeModel<Call>? {
    getCallNodes(call) ?: return null
    return CommonTransformationsProxyCallTreeNode.focusOnCall(callTree, call).createRichCallTreeModel()
  }

  /**
   * Holds the value of a call as a plain number or a baseline/new pair. Mixing the two kinds fails
   * in require or error.
   */
  private interface TreeValuesCollector {
    fun <Call> createCall(call: Call): CallWithValue<Call>

    fun subtract(other: TreeValuesCollector): TreeValuesCollector

    fun subtractFrom(node: TreeNode<out CallWithValue<*>>) = subtractFrom(requireNotNull(node.data))

    fun subtractFrom(call: CallWithValue<*>): TreeValuesCollector

    fun <Call> createBackStack(node: CallTreeNode<Call>): BackStack<Call, *>

    @JvmInline
    value class RegularValue(val value: Long) : TreeValuesCollector {
      override fun <Call> createCall(call: Call) = CallWithValueImpl(call, value)

      override fun subtract(other: TreeValuesCollector): TreeValuesCollector {
        require(other is RegularValue)
        return RegularValue(value - other.value)
      }

      // Computes the call's value minus this one, which is the reverse order of subtract.
      override fun subtractFrom(call: CallWithValue<*>) = RegularValue(call.value - value)

      override fun <Call> createBackStack(node: CallTreeNode<Call>) = BackStack.Regular(node, value)
    }

    class DiffValue(val baselineValue: Long, val newValue: Long) : TreeValuesCollector {
      override fun <Call> createCall(call: Call) = DiffCallWithValue(call, baselineValue, newValue)

      override fun subtract(other: TreeValuesCollector): TreeValuesCollector {
        require(other is DiffValue)
        return DiffValue(
          baselineValue = baselineValue - other.baselineValue,
          newValue = newValue - other.newValue,
        )
      }

      /**
       * Fails for a call that does not carry a diff value.
       */
      override fun subtractFrom(call: CallWithValue<*>): TreeValuesCollector =
        produceDiffDependentValue(
          call,
          { error("Diff value expected: $call") },
          { baseline, new -> DiffValue(baseline - baselineValue, new - newValue) }
        )

      override fun <Call> createBackStack(node: CallTreeNode<Call>) =
        BackStack.Diff(node, baselineValue, newValue)
    }

    companion object {
      /**
       * Requires the node to have data.
       */
      fun <Call> fromNode(node: TreeNode<out CallWithValue<out Call>>): TreeValuesCollector {
        val call = node.data!!
        return fromCall(call)
      }

      fun <Call> fromCall(call: CallWithValue<out Call>): TreeValuesCollector {
        return produceDiffDependentValue(
          call,
          { RegularValue(it) },
          { baseline, new -> DiffValue(baseline, new) }
        )
      }
    }
  }

  private class MutableNode<Call>(override var data: CallWithValue<Call>?,
                                  override var depth: Int,
                                  override val children: SmartList<MutableNode<Call>>,
                                  override var parent: MutableNode<Call>?,
                                  ) : TreeNodeWithParent<CallWithValue<Call>> {

    /**
     * Detaches the child and sets its depth to -1. It then subtracts the child's value from this
     * node and from each node parentsIterable yields, so their totals leave out the cut subtree.
     */
    fun cutChild(child: MutableNode<Call>) {
      require(child.data != null && child in children)
      child.parent = null
      child.depth = -1
      children -= child
      subtractValue(child)
      parentsIterable().forEach { p -> p.subtractValue(child) }
    }

    /**
     * A node with null data keeps null and is left unchanged.
     */
    private fun subtractValue(child: MutableNode<Call>) {
      val childValue = TreeValuesCollector.fromNode(child)
      val d = data
      if (d != null) {
        data = childValue.subtractFrom(d).createCall(d.call)
      }
    }
  }

  protected abstract val innerMapStructures: InnerMapStructures<Call>

  /**
   * Looks up by base node, so proxy nodes share the counts of the node they wrap.
   */
  override fun recursionCount(node: CallTreeNode<Call>) = innerMapStructures.recursionCountMap.getInt(baseNode(node))

  private fun assertNodeIsPartOfOurTree(node: CallTreeNode<Call>) {
    // Compares base roots by identity, so proxies over the same underlying tree are accepted.
    require(baseNode(node.rootNodeOfThisTree()) === baseNode(callTree)) { "`$node` is not a part of a `$callTree` tree" }
  }

  private fun findRoots(nodes: List<CallTreeNode<Call>>): List<CallTreeNode<Call>> {
    // All nodes must share one call; an empty list passes and returns empty.
    require(nodes.isEmpty() || nodes.all { it.data?.call == nodes.first().data?.call })
    return nodes.filter { node ->
      node.parentsIterable().none { p -> p.data?.call == node.data?.call }
    }
  }

  protected abstract fun baseNode(node: CallTreeNode<Call>): CallTreeNode<Call>

  /**
   * Null means the call does not occur, and callers turn that into a null result.
   */
  protected abstract fun getCallNodes(call: Call): List<CallTreeNode<Call>>?
}
