package com.intellij.profiler.model

/**
 * A call tree with nothing in it: no call, no children, no parent.
 */
internal class EmptyCallTreeNode<T> : CallTreeNode<T> {
  override val data: CallWithValue<T>? get() = null
  override val children: List<CallTreeNode<T>> get() = emptyList()
  override val parent: CallTreeNode<T>? get() = null
  override val depth: Int get() = 0
}
