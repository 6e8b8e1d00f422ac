/*
 * A call tree node that wraps baseNode; its parent and children are proxies too, and factory can
 * wrap further nodes.
 */
package com.intellij.profiler.model

interface ProxyCallTreeNode<T> : CallTreeNode<T> {
  override val children: List<ProxyCallTreeNode<T>>
  override val parent: ProxyCallTreeNode<T>?
  val factory: ProxyCallTreeNodeFactory<T, ProxyCallTreeNode<T>>
  val baseNode: CallTreeNode<T>
}
