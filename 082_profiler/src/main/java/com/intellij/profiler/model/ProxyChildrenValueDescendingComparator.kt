/*
 * Sorts proxy call-tree nodes by descending value, comparing b's value to a's; nodes whose value
 * is null end last.
 */
package com.intellij.profiler.model

import kotlin.comparisons.compareValues

class ProxyChildrenValueDescendingComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
    //descending order
    return compareValues((b as CommonTransformationsProxyCallTreeNode<*>).value, (a as CommonTransformationsProxyCallTreeNode<*>).value)
  }
}
