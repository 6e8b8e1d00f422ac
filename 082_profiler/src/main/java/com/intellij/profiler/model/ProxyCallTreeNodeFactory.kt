/*
 * Builds proxy nodes of one type around base call tree nodes through wrap.
 */
package com.intellij.profiler.model

interface ProxyCallTreeNodeFactory<T, ProxyNode : ProxyCallTreeNode<T>> {
  fun wrap(baseNode: CallTreeNode<T>): ProxyNode
  fun inheritedFactoriesList(): List<ProxyCallTreeNodeFactory<T, ProxyNode>>
}
