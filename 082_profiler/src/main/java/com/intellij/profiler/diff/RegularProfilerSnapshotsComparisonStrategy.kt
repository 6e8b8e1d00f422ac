package com.intellij.profiler.diff

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CallWithValue
import com.intellij.profiler.model.CallWithValueImpl
import com.intellij.profiler.model.Transformation
import com.intellij.profiler.model.TreeTransformer
import com.intellij.profiler.model.transformTree
import com.intellij.profiler.model.diff.DiffCallTreeNode
import com.intellij.profiler.model.diff.DiffKind
import java.util.IdentityHashMap

class RegularProfilerSnapshotsComparisonStrategy(
  private val callStackElementsCombiner: ProfilerCallStackElementsCombiner,
) : ProfilerSnapshotsComparisonStrategy<BaseCallStackElement> {

  override fun getDiff(firstTree: CallTreeNode<BaseCallStackElement>,
                       secondTree: CallTreeNode<BaseCallStackElement>,
                       progressIndicator: ProgressIndicator): CallTreeNode<BaseCallStackElement> {
    val dummyObject = Any()
    val transformer = object : TreeTransformer<CallWithValue<BaseCallStackElement>, CallTreeNode<BaseCallStackElement>, CallWithValue<BaseCallStackElement>, DiffCallTreeNode<BaseCallStackElement>> {
      // Starts with firstTree so the root's beforeChildrenProcessed pops it and exposes its
      // children. Every match found in transform pushes its old node, which
      // beforeChildrenProcessed pops again.
      private val oldStack = mutableListOf(firstTree)
      // Old nodes still open for matching; whatever is left in afterChildrenProcessed is reported
      // as Removed.
      private val oldChildren = mutableSetOf<CallTreeNode<BaseCallStackElement>>()
      // Keyed by reference identity, so only the exact node objects copied as Added subtrees are
      // skipped by children and the hooks.
      private val alreadyTransformedSubtrees = IdentityHashMap<CallTreeNode<BaseCallStackElement>, Any>()

      /** No additional checks for incoming node */
      override fun preConditionChecker(node: CallTreeNode<BaseCallStackElement>): Boolean = true

      override fun children(node: CallTreeNode<BaseCallStackElement>): List<CallTreeNode<BaseCallStackElement>> {
        // If node came from the addition code path, then it shouldn't be processed by this code path any further.
        if (alreadyTransformedSubtrees.containsKey(node)) {
          return emptyList()
        }
        return merge(node.children)
      }

      override fun transform(node: CallTreeNode<BaseCallStackElement>): Transformation<DiffCallTreeNode<BaseCallStackElement>> {
        progressIndicator.checkCanceled()
        val diffNode =
          if (node === secondTree) {
            // root of a tree -- always considered to be updated in terms of diff tree.
            DiffCallTreeNode<BaseCallStackElement>(DiffKind.Changed(firstTree, secondTree))
          }
          else {
            // Every remaining old node with the same call is taken, merged and removed, so no
            // later sibling can match it again.
            val oldSameNodes = oldChildren.filter { sameNotNullCall(node, it) }
            if (oldSameNodes.isNotEmpty()) {
              // If we found the same node we should consider it as "Changed" one.
              val oldSameNode = mergeSame(oldSameNodes)
              // data is non-null here because sameNotNullCall only matches nodes that both have
              // data.
              val mergedNewCall = callStackElementsCombiner.combineSame(node.data!!.call, oldSameNode.data!!.call)
              oldChildren.removeAll(oldSameNodes.toSet())
              oldStack.add(oldSameNode)
              DiffCallTreeNode(DiffKind.Changed(oldSameNode, node, mergedNewCall))
            }
            else {
              // Mark all subtree as added
              alreadyTransformedSubtrees[node] = dummyObject
              transformSingleTree(node) { DiffCallTreeNode(DiffKind.Added(it)) }
            }
          }
        return Transformation.Single(diffNode)
      }

      override fun postProcess(alreadyMappedParent: DiffCallTreeNode<BaseCallStackElement>,
                               node: DiffCallTreeNode<BaseCallStackElement>) = alreadyMappedParent.addChild(node)

      override fun beforeChildrenProcessed(oldNode: CallTreeNode<BaseCallStackElement>, newNode: DiffCallTreeNode<BaseCallStackElement>) {
        // If this was an addition node, then there was no modifications of old children and stack, so don't need to handle them.
        if (alreadyTransformedSubtrees.containsKey(oldNode)) {
          return
        }
        // If not an addition node, then this node is mapped to an old node, it means it was somehow equal to `oldStack.last()`.
        // So we should pop last old node and merge its children with current oldChildren.
        oldChildren.addAll(oldStack.removeLast().children)
      }

      override fun afterChildrenProcessed(oldNode: CallTreeNode<BaseCallStackElement>, newNode: DiffCallTreeNode<BaseCallStackElement>) {
        // If this was an addition node - ignore it.
        if (alreadyTransformedSubtrees.remove(oldNode) != null) {
          return
        }

        // Because we mutate `oldChildren` we should clear it then.
        // For every child from the old subtree that isn't matched with current subtree, we present the whole subtree with `Removed` kind.
        for (oldChild in oldChildren) {
          // The whole unmatched old subtree is copied as Removed and attached under the new node.
          val removedSubtree = transformSingleTree(oldChild) { DiffCallTreeNode(DiffKind.Removed(it)) }
          postProcess(newNode, removedSubtree)
        }
        // Cleared so leftovers are not reported again under the next matched node.
        oldChildren.clear()
      }

    }
    return transformTree(transformer, secondTree)
  }

  private fun sameNotNullCall(firstNode: CallTreeNode<BaseCallStackElement>,
                              secondNode: CallTreeNode<BaseCallStackElement>): Boolean {
    val thisCallWithValue = firstNode.data
    val otherCallWithValue = secondNode.data

    // Nodes without data never match, so they end up as Added or Removed.
    return if (thisCallWithValue != null && otherCallWithValue != null) {
      callStackElementsCombiner.same(thisCallWithValue.call, otherCallWithValue.call)
    }
    else {
      false
    }
  }

  /**
   * Groups by callStackElementsCombiner.same rather than equals. Each group's key is its first
   * call, and groups keep the order of first appearance. With one node or none, data is not read.
   */
  private fun merge(nodes: List<CallTreeNode<BaseCallStackElement>>): List<CallTreeNode<BaseCallStackElement>> {
    if (nodes.size <= 1) {
      return nodes
    }

    val groupedNodes = mutableMapOf<BaseCallStackElement, MutableList<CallTreeNode<BaseCallStackElement>>>()
    groupedNodes.put(nodes.first().data!!.call, mutableListOf(nodes.first()))

    for (i in 1 until nodes.size) {
      val node = nodes[i]
      val call = node.data!!.call

      // Our goal is to find `key` for the node and either put it to the existing list or create a new one.
      val existSameNode = groupedNodes.keys.firstOrNull { key -> callStackElementsCombiner.same(key, call) }
      if (existSameNode != null) {
        val sameNodesList = groupedNodes.getValue(existSameNode)
        sameNodesList.add(node)
      }
      else {
        groupedNodes.put(call, mutableListOf(node))
      }
    }
    return groupedNodes.values.map { mergeSame(it) }
  }

  private fun mergeSame(sameNodes: List<CallTreeNode<BaseCallStackElement>>): CallTreeNode<BaseCallStackElement> {
    require(sameNodes.isNotEmpty())
    val firstSameNode = sameNodes.first()
    if (sameNodes.size == 1) {
      // no need to merge, just return first node
      return firstSameNode
    }
    // Values are summed: same nodes with 3 and 5 give one node with 8, and their children are
    // concatenated.
    var combinedValue = 0L
    for (node in sameNodes) {
      combinedValue += node.data!!.value
    }
    return object : CallTreeNode<BaseCallStackElement> {
      /**
       * Built anew on every read from the first node's call and the summed value.
       */
      override val data: CallWithValueImpl<BaseCallStackElement>
        get() = CallWithValueImpl(firstSameNode.data!!.call, combinedValue)
      /**
       * depth and parent come from the first node only.
       */
      override val depth: Int
        get() = firstSameNode.depth
      override val children: List<CallTreeNode<BaseCallStackElement>>
        get() = sameNodes.flatMap { node -> node.children }
      override val parent: CallTreeNode<BaseCallStackElement>?
        get() = firstSameNode.parent
    }
  }

  /**
   * Copies the subtree of [node], mapping every node with [transform].
   */
  private fun <Call : BaseCallStackElement> transformSingleTree(node: CallTreeNode<Call>,
                                                                transform: (CallTreeNode<Call>) -> DiffCallTreeNode<Call>): DiffCallTreeNode<Call> {
    val copyTransformer = object : TreeTransformer<CallWithValue<Call>, CallTreeNode<Call>, CallWithValue<Call>, DiffCallTreeNode<Call>> {
      override fun preConditionChecker(node: CallTreeNode<Call>): Boolean = true
      override fun children(node: CallTreeNode<Call>): List<CallTreeNode<Call>> = node.children
      override fun transform(node: CallTreeNode<Call>): Transformation<DiffCallTreeNode<Call>> = Transformation.Single(transform(node))
      override fun postProcess(alreadyMappedParent: DiffCallTreeNode<Call>, node: DiffCallTreeNode<Call>) = alreadyMappedParent.addChild(node)
    }
    return transformTree(copyTransformer, node)
  }
}
