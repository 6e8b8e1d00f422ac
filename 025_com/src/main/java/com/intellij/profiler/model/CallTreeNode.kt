/*
 * Declares a call tree node whose children and parent are narrowed to call tree nodes, with a
 * factory for an empty node.
 */
package com.intellij.profiler.model

interface CallTreeNode<out T> : TreeNodeWithParent<CallWithValue<T>> {
  override val children: List<CallTreeNode<T>>
  override val parent: CallTreeNode<T>?

  companion object {
    fun <T> empty(): CallTreeNode<T> {
      return EmptyCallTreeNode()
    }
  }
}
