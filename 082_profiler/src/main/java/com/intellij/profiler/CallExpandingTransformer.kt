/*
 * Rebuilds a call tree in which each call becomes the chain of calls its transformation yields,
 * with the node's value kept; the walk starts only at a depth-0 root without a parent and hangs
 * each mapped node under its mapped parent.
 */
package com.intellij.profiler

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallWithValue
import com.intellij.profiler.model.Transformation
import com.intellij.profiler.model.TreeTransformer

class CallExpandingTransformer<E : BaseCallStackElement> internal constructor(private val transformer: (E) -> Transformation<E>) : TreeTransformer<CallWithValue<E>, MainCallTreeNode<E>, CallWithValue<E>, MainCallTreeNode<E>> {

  override fun preConditionChecker(node: MainCallTreeNode<E>): Boolean {
    return node.parent == null && node.depth == 0
  }

  override fun children(node: MainCallTreeNode<E>): List<MainCallTreeNode<E>> {
    return node.children
  }

  override fun transform(node: MainCallTreeNode<E>): Transformation<MainCallTreeNode<E>> {
    // A root holds no call, so it maps to a new empty node with the same value and depth.
    val call = node.callOrNull
               ?: return Transformation.Single(MainCallTreeNode(null, node.value, node.depth))
    val result = transformer(call)
    // Each produced call sits one level below the one before it: a call at depth 2 that yields
    // three calls gives nodes at depths 2, 3 and 4, all with the original value.
    return Transformation.ListOf(result.list.mapIndexed { i, r -> MainCallTreeNode(r, node.value, node.depth + i) })
  }

  override fun postProcess(alreadyMappedParent: MainCallTreeNode<E>, node: MainCallTreeNode<E>) {
    alreadyMappedParent.addChild(node)
  }
}
