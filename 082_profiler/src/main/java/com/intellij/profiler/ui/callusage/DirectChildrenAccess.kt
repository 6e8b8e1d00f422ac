package com.intellij.profiler.ui.callusage

/**
 * Children access that reads every query from [getChildren], unfiltered.
 */
interface DirectChildrenAccess<T> : ChildrenAccess<T> {
  override fun getChild(parent: T, index: Int): T = getChildren(parent)[index]

  override fun getChildCount(parent: T): Int = getChildren(parent).size

  override fun getIndexOfChild(parent: T, child: T): Int = getChildren(parent).indexOf(child)
}
