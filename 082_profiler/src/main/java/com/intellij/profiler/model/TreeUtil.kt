/*
 * Extension helpers for TreeNode trees: pre-order depth-first iteration (optionally pruned by a
 * predicate), lookup of a descendant by a path of keys taken from node data, and the children
 * shown when a node is a folding group.
 */
package com.intellij.profiler.model

import com.intellij.profiler.ui.grouping.FoldingNodesGroup
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.util.containers.TreeTraversal

fun <X, T : TreeNode<out X>> T.allNodesPreOrderDfsIterable(): JBIterable<T> =
  JBTreeTraverser<T> { it.children }.withRoot(this).traverse(TreeTraversal.PRE_ORDER_DFS)

fun <X, T : TreeNode<out X>> T.allNodesIterable(): JBIterable<T> = allNodesPreOrderDfsIterable()

/**
 * A node for which visitChildren returns false is still yielded; only its subtree is skipped.
 */
fun <X, T : TreeNode<out X>> T.nodesIterableWithCondition(visitChildren: (T) -> Boolean): JBIterable<T> =
  JBTreeTraverser<T> { if (visitChildren(it)) it.children else emptyList() }.withRoot(this).traverse(TreeTraversal.PRE_ORDER_DFS)

fun <Data : Any, Tree : TreeNode<out Data>, Elem> Tree.nodeByTreePath(path: Iterable<Elem>, stepExtractor: (Data) -> Elem): Tree? {
  var node: TreeNode<out Data> = this
  for (step in path) {
    // Keys come from stepExtractor applied to each child's data; a child with null data matches
    // only a null step.
    val candidates = node.children.filter { it.data?.let(stepExtractor) == step }
    when {
      candidates.isEmpty() -> return null
      // Each step must match at most one child, so duplicates throw instead of one being picked;
      // an empty path returns the receiver itself.
      candidates.size > 1 -> throw IllegalArgumentException("Ambiguous path: $path")
      else -> node = candidates.first()
    }
  }
  @Suppress("UNCHECKED_CAST")
  return node as Tree
}

/**
 * A folded group shows the children of every groupEnd node, concatenated in order; an unfolded
 * group shows only groupStart's children.
 */
@Suppress("UNCHECKED_CAST")
fun <X, T : TreeNode<out X>> T.visibleChildren(): List<T> = when (this) {
  is FoldingNodesGroup<*> ->
    if (isFolded) groupEnd.flatMap { i -> i.children }
    else groupStart.children
  else -> children
} as List<T>
