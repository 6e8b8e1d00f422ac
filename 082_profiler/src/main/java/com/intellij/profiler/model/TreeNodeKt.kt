/*
 * Walks parent links upward. The root is the last ancestor, or the node itself when it has no
 * parent.
 */
@file:JvmName("TreeNodeKt")

package com.intellij.profiler.model

import com.intellij.util.containers.JBIterable

fun <X, T : TreeNodeWithParent<out X>> T.parentsIterable(includeSelf: Boolean = false): JBIterable<T> {
  return JBIterable.generate(if (includeSelf) this else parent) {
    it.parent
  }.cast()
}

fun <X, T : TreeNodeWithParent<out X>> T.rootNodeOfThisTree(): T {
  return parentsIterable().last() ?: this
}
