package com.intellij.profiler.ui.callusage

/**
 * How a tree model reaches the children of a node (all of them, or only those a filter keeps).
 */
interface ChildrenAccess<out T> {
  fun getChildren(parent: @UnsafeVariance T): List<T>

  fun getChild(parent: @UnsafeVariance T, index: Int): T

  fun getChildCount(parent: @UnsafeVariance T): Int

  fun getIndexOfChild(parent: @UnsafeVariance T, child: @UnsafeVariance T): Int
}
