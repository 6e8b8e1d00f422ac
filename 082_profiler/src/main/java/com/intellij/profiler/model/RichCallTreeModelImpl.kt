/*
 * Call tree model that indexes its whole tree once, at construction, and answers lookups of a
 * call's nodes from that index.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

internal class RichCallTreeModelImpl<Call : BaseCallStackElement>(
  override val callTree: CallTreeNode<Call>
) : BaseRichCallTreeModel<Call>() {

  override val innerMapStructures: InnerMapStructures<Call> = buildInnerMapStructures(callTree)

  /**
   * Gives null when the call has no entry in the index.
   */
  override fun getCallNodes(call: Call): List<CallTreeNode<Call>>? = innerMapStructures.horizontalMap[call]

  override fun baseNode(node: CallTreeNode<out Call>): CallTreeNode<Call> = node.cast()
}
