/*
 * Called once per node, it adds the node's base node to the shared map's set for its parent's base
 * node, so proxies and their bases share one entry.
 */
package com.intellij.profiler.model

internal class FocusedSubTreesCollector(
  private val focusedSubTrees: MutableMap<CallTreeNode<*>, HashSet<CallTreeNode<*>?>>)
  : (CallTreeNode<*>) -> Unit {
  override fun invoke(node: CallTreeNode<*>) {
    // Root nodes have no parent and are skipped.
    val parent = node.parent ?: return
    val baseParent = with(CommonTransformationsProxyCallTreeNode) { parent.baseNodeOrSelf() }
    focusedSubTrees.getOrPut(baseParent, { HashSet() }).add(with(CommonTransformationsProxyCallTreeNode) { node.baseNodeOrSelf() })
  }
}
