package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.util.SmartList

/**
 * Copies a call tree into detached mutable nodes of the same shape, so that folding cuts nodes out of the copy and
 * never out of the model's own tree.
 */
internal class ToMutableNodeTransformer<Call : BaseCallStackElement>
  : TreeTransformer<CallWithValue<Call>, CallTreeNode<Call>, CallWithValue<Call>, BaseRichCallTreeModel.MutableNode<Call>> {

  override fun preConditionChecker(node: CallTreeNode<Call>): Boolean = true

  override fun children(node: CallTreeNode<Call>): List<CallTreeNode<Call>> = node.children

  override fun transform(node: CallTreeNode<Call>): Transformation<BaseRichCallTreeModel.MutableNode<Call>> =
    Transformation.Single(BaseRichCallTreeModel.MutableNode(node.data, node.depth, SmartList(), null))

  override fun postProcess(alreadyMappedParent: BaseRichCallTreeModel.MutableNode<Call>, node: BaseRichCallTreeModel.MutableNode<Call>) {
    node.parent = alreadyMappedParent
    alreadyMappedParent.children.add(node)
  }
}
