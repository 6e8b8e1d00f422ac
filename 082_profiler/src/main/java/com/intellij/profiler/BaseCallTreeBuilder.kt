/*
 * Keeps one call tree per thread, lets callers rename threads or rewrite tree elements, and turns
 * the forest into finished trees for display and into flat stacks. Element rewrites go through a
 * tree transformer, and siblings with equal calls are then merged again, so duplicates the rewrite
 * creates collapse into one node. buildCallTree can add a merged root for all threads, then runs
 * the groupers over each tree in pre-order and compacts every node's children. It changes forest
 * in place and returns that same map.
 */
package com.intellij.profiler

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.SamplesCountMetric
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.AllThreadsMerged
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CallWithValue
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.model.Transformation
import com.intellij.profiler.model.TreeTransformer
import com.intellij.profiler.model.allNodesIterable
import com.intellij.profiler.model.noThreadInfoInThreadList
import com.intellij.profiler.model.parentsIterable
import com.intellij.profiler.model.transformTree
import com.intellij.profiler.ui.grouping.FoldingNodesGroup
import com.intellij.profiler.ui.grouping.ProfilerNodesGrouper
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.util.containers.TreeTraversal

abstract class BaseCallTreeBuilder<ElementType : BaseCallStackElement>(
  protected val groupers: List<ProfilerNodesGrouper> = emptyList()
) : CallTreeBuilder<ElementType> {
  /**
   * Maps each thread to its tree root; buildCallTree and mergeChildren require these roots to have
   * no parent and no data.
   */
  protected val forest: MutableMap<ThreadInfo, MainCallTreeNode<ElementType>> = HashMap()

  override val isEmpty get() = forest.isEmpty()
  override var metric: ValueMetric = SamplesCountMetric

  fun renameThreads(nameMapFunc: (ThreadInfo) -> ThreadInfo) {
    // AllThreadsMerged keeps its key; the check below fails when two threads map to one name, for
    // example A and B both renamed to C, because mapKeys would otherwise silently drop one of the
    // trees.
    val newNames = forest.keys.associate { it to if (it is AllThreadsMerged) it else nameMapFunc(it) }
    require(newNames.values.toSet().size == newNames.values.size) {
      "Multiple old threads mapped to single new thread."
    }
    // The new map is built from the old one before clearing, so forest keeps its identity while
    // every key changes.
    val tmp = forest.mapKeys { (key, _) -> newNames.getValue(key) }
    forest.clear()
    forest.putAll(tmp)
  }

  /**
   * Each element maps one-for-one, yet siblings are still merged afterwards, so two calls mapped
   * to the same element become one node.
   */
  fun mapTreeElements(mapFunc: (ElementType) -> ElementType) = transformTreeElements {
    Transformation.Single(mapFunc(it))
  }

  fun transformTreeElements(transformer: (ElementType) -> Transformation<ElementType>) {
    val tmp = forest.mapValues { (_, tree) ->
      mergeChildren(transformTree(createTransformer(transformer), tree))
    }
    forest.clear()
    forest.putAll(tmp)
  }

  override fun buildCallTree(): Map<ThreadInfo, CallTreeNode<ElementType>> {
    if (forest.isEmpty()) {
      return emptyMap()
    }
    // Merge thread roots into one for 'All threads'
    if (forest.keys.noThreadInfoInThreadList().not()) {
      require(AllThreadsMerged !in forest.keys)
      val forestRoots = forest.values
      require(forestRoots.all { it.parent == null && it.data == null })
      val mergedRoot = MainCallTreeNode.root<ElementType>().apply {
        addChildren(forestRoots)
      }
      // Adding them to the merged root makes it their parent, so they are detached again to stay
      // standalone per-thread roots.
      forestRoots.forEach { it.setParent(null) }

      // Every thread root has a null call, so merging yields exactly one child whose value is
      // their sum, for example roots of 10 and 5 give 15.
      val fixed = mergeChildren(mergedRoot).children.single()
      fixed.setParent(null)
      forest[AllThreadsMerged] = fixed
    }
    forest.values.forEach { root ->
      groupTree(root)
      root.allNodesIterable().forEach { node ->
        node.compactChildren()
      }
    }
    return forest
  }

  private fun groupTree(root: MainCallTreeNode<ElementType>) {
    val groupsWithGroupers = mutableMapOf<ProfilerNodesGrouper, MutableList<FoldingNodesGroup<ElementType>>>()
    // The children function replaces nodes as a side effect and resumes below the group end, so
    // nodes inside a group are not visited again.
    JBTreeTraverser.from<MainCallTreeNode<ElementType>> { node ->
      val result = tryCreateGroup(node)
      if (result != null) {
        val (grouper, group) = result
        replaceWith(node, group)
        groupsWithGroupers.getOrPut(grouper) { mutableListOf() }.add(group)
        // Continue below the group end, so calls inside a group can be grouped as well
        group.groupEnd.flatMap { it.children }
      } else {
        node.children
      }
    }.withRoot(root).traverse(TreeTraversal.PRE_ORDER_DFS).count()
    // Each grouper post-processes its groups only after the whole tree has been walked.
    groupsWithGroupers.forEach { (grouper, groups) ->
      grouper.postprocessGroups(groups)
    }
  }

  /**
   * Groupers are tried in list order, and the first one giving a valid group wins.
   */
  private fun tryCreateGroup(node: MainCallTreeNode<ElementType>): Pair<ProfilerNodesGrouper, FoldingNodesGroup<ElementType>>? {
    groupers.forEach { grouper ->
      if (grouper.isApplicable(node)) {
        val group = grouper.groupWithRootNode(node)
        if (group != null && ProfilerNodesGrouper.validateGroup(group)) {
          return grouper to group
        }
      }
    }
    return null
  }

  /**
   * The parent link of other and of each of node's children is set to point at the new place;
   * node's own children list is not changed here.
   */
  private fun <T : BaseCallStackElement> replaceWith(node: MainCallTreeNode<T>, other: MainCallTreeNode<T>) {
    node.parent?.replaceChild(node, other)
    other.setParent(node.parent)
    node.children.forEach { child ->
      child.setParent(other)
    }
  }

  /**
   * Self value: a node of 10 with children of 3 and 4 has 3 of its own.
   */
  private fun <T : BaseCallStackElement> ownValue(node: MainCallTreeNode<T>) =
    node.value - node.children.sumOf { it.value }

  /**
   * Joins sibling nodes with the same call into one node holding the sum of their values,
   * recursively for the whole subtree.
   */
  private fun <T : BaseCallStackElement> mergeChildren(node: MainCallTreeNode<T>): MainCallTreeNode<T> {
    require(node.parent == null && node.data == null)
    // Builds a fresh tree; the input tree is only read.
    val newRoot = MainCallTreeNode(node.callOrNull, node.value, node.depth)

    class StackFrame(val node: MainCallTreeNode<T>, var nextGroupedChild: Int, val groupedOriginal: List<List<MainCallTreeNode<T>>>)

    // An explicit stack avoids recursion as deep as the tree; groupBy keeps siblings in
    // first-appearance order.
    val stack = mutableListOf(StackFrame(newRoot, 0, node.children.groupBy { it.callOrNull }.values.toList()))

    while (stack.isNotEmpty()) {
      val top = stack.last()
      // Once every group of a frame is consumed, its node is compacted and the frame popped.
      if (top.nextGroupedChild > top.groupedOriginal.lastIndex) {
        top.node.compactChildren()
        stack.removeAt(stack.lastIndex)
        continue
      }
      val group = top.groupedOriginal[top.nextGroupedChild++]
      val element = group.first().callOrNull
      // Siblings foo with 3 and 5 become one foo with 8, and their children are pooled into the
      // frame pushed below.
      val value = group.sumOf { it.value }
      val depth = group.first().depth
      val child = MainCallTreeNode(element, value, depth)
      val childChildren = group.flatMap { it.children }
      stack.add(StackFrame(child, 0, childChildren.groupBy { it.callOrNull }.values.toList()))
      top.node.addChild(child)
    }
    return newRoot
  }

  private fun <T : BaseCallStackElement> createTransformer(
    transformer: (T) -> Transformation<T>
  ) : TreeTransformer<CallWithValue<T>, MainCallTreeNode<T>, CallWithValue<T>, MainCallTreeNode<T>> =
    CallExpandingTransformer(transformer)

  override val allStacks: Iterable<Stack<ElementType>>
    get() {
      // The merged tree is skipped so samples are not counted twice; each node with a positive
      // self value becomes one stack, with frames ordered root to node and null calls removed.
      val result = forest.filterKeys { it !== AllThreadsMerged }
      return JBIterable.from(result.entries)
        .flatMap { (thread, tree) ->
          tree
            .allNodesIterable()
            .map { node -> node to ownValue(node) }
            .filter { it.second > 0 }
            .map { (n, ownValue) ->
              Stack(
                thread = thread,
                frames = (n.parentsIterable().map { it.callOrNull }.toList().reversed() + n.callOrNull).filterNotNull(),
                value = ownValue)
            }
        }
    }
}
