/*
 * Builds and queries the indexes behind a rich call-tree model. buildInnerMapStructures walks the
 * tree once in pre-order and records two things: every node for each call, and for each node how
 * many nodes below it on the same path repeat its call. Proxy trees are indexed by their base
 * nodes. createRichCallTreeModel picks the proxy or plain model, and combineBackStacks sums
 * back-stack values into one diff or regular call value.
 */
@file:JvmName("RichCallTreeModelKt")

package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.diff.DiffCallWithValue
import com.intellij.profiler.ui.dropLastInplace
import com.intellij.util.SmartList
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap

/**
 * Returns null when the count is zero. Otherwise it pairs the count with a model of the folded
 * merged tree. The cast throws if the merged tree is not the Recursive variant, and node.data must
 * be non-null.
 */
fun <Call: BaseCallStackElement> RichCallTreeModel<Call>.foldRecursionForNode(node: CallTreeNode<out Call>): FoldedRecursionModel<Call>? {
  val recursionCount = recursionCount(node)
  if (recursionCount == 0) return null
  val mergedTree = mergedCallTree(node.data!!.call) as MergedCallTree.Recursive<Call>
  return FoldedRecursionModel(
    recursionCount,
    createRichCallTreeModel(mergedTree.folded).cast()
  )
}

/**
 * The first back stack decides the branch, and every other one is cast to that same kind, so a
 * mixed list fails. An empty list takes the regular branch and sums to zero. For example, diff
 * stacks with baselines 3 and 5 and new values 4 and 1 give baseline 8 and new 5.
 */
internal fun <Call: BaseCallStackElement> combineBackStacks(call: Call, backStacks: List<BackStack<out Call, *>>): CallWithValue<Call> {

  if (backStacks.firstOrNull() is BackStack.Diff<*>) {
    with(backStacks.map { it as BackStack.Diff<Call> }) {
      val baselineValue = sumOf { it.baselineValue }
      val newValue = sumOf { it.newValue }
      return DiffCallWithValue(call, baselineValue, newValue).cast()
    }
  }
  else {
    val value = backStacks.map { it as BackStack.Regular<Call> }
      .sumOf { it.value }

    return CallWithValueImpl(call, value)
  }
}

internal fun <Call: BaseCallStackElement> buildInnerMapStructures(callTree: CallTreeNode<out Call>): InnerMapStructures<Call> {
  // proxy trees are indexed by their base nodes
  val nodeExtractor: (CallTreeNode<out Call>) -> CallTreeNode<out Call> =
    if (callTree is ProxyCallTreeNode<*>) { node -> (node as ProxyCallTreeNode<out Call>).baseNode }
    else { node -> node }

  val horizontalMap: MutableMap<Call, SmartList<CallTreeNode<out Call>>> = HashMap()
  // Nodes whose call never repeats below them get no entry here.
  val recursionCountMap: Object2IntOpenHashMap<CallTreeNode<out Call>> = Object2IntOpenHashMap()

  // "vertical" map structures
  val stack = mutableListOf<CallTreeNode<out Call>>() // represents indexed call stack of the callTree
  val call2nodesForStack = LinkedHashMap<Call, HashSet<CallTreeNode<out Call>>>() // call -> nodes with that call on the current stack

  callTree
    .allNodesPreOrderDfsIterable()
    .filter { it.data != null }
    .forEach { maybeProxyNode ->
    val node = nodeExtractor(maybeProxyNode)

    val call = node.data!!.call
    // Each call's list holds its nodes in pre-order.
    horizontalMap.getOrPut(call) { SmartList() }.add(node) // "horizontal" map structure is simple

    // building "vertical" map structure
    if (stack.isNotEmpty() && node.depth <= stack.last().depth) {
      // A node that is no deeper than the stack top means the walk moved sideways or up. For
      // example, with stack depths 0,1,2,3 and a node at depth 2, i is 2 and the last two entries
      // are popped.
      val i = node.depth - stack.first().depth // the stack holds consecutive depths starting at stack.first().depth
      val toRemove = stack.subList(i, stack.size)
      for (visitedToRemoveNode in toRemove) {
        call2nodesForStack[visitedToRemoveNode.data!!.call]!!.remove(visitedToRemoveNode)
      }
      stack.dropLastInplace(toRemove.size)
    }

    run {
      // For the path A→B→A→A, the last A adds one to each earlier A, so the top A ends with a
      // count of 2.
      call2nodesForStack[call]?.forEach { recursionCountMap.addTo(it, 1) } // counts one more recursion for every node in the current stack with the same call
    }
    stack.add(node)
    call2nodesForStack.getOrPut(call) { HashSet() }.add(node)
  }

  // Runs once all nodes are added, shrinking each list to its size.
  horizontalMap.values.forEach { it.trimToSize() }
  return InnerMapStructures(horizontalMap, recursionCountMap)
}

/**
 * The proxy model rewraps the indexed base nodes as proxies.
 */
fun <Call: BaseCallStackElement> createRichCallTreeModel(callTree: CallTreeNode<out Call>): RichCallTreeModel<Call> {
  return when (callTree) {
    is ProxyCallTreeNode<*> -> RichProxyCallTreeModelImpl<Call>(callTree.cast())
    else -> RichCallTreeModelImpl(callTree)
  }
}
