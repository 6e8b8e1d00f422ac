/*
 * Rich call-tree model over a proxy tree whose indexes hold base nodes. getCallNodes rewraps them
 * through the tree's factory, and baseNode unwraps a proxy while passing other nodes through.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

internal class RichProxyCallTreeModelImpl<Call : BaseCallStackElement>(
  override val callTree: ProxyCallTreeNode<Call>,
) : BaseRichCallTreeModel<Call>() {

  override val innerMapStructures: InnerMapStructures<Call> = buildInnerMapStructures(callTree)

  override fun getCallNodes(call: Call): List<ProxyCallTreeNode<Call>>? {
    return innerMapStructures.horizontalMap[call]?.map { callTree.factory.wrap(it) }
  }

  override fun baseNode(node: CallTreeNode<out Call>): CallTreeNode<Call> {
    return if (node is ProxyCallTreeNode<*>) node.baseNode.cast() else node.cast()
  }
}
